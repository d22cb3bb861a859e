package com.example.iaplibrary.billing;

import com.android.billingclient.api.SkuDetails;

/**
 * Flat copy of SkuDetails with a setter for every field, so an instance can also be built empty
 * and filled in.
 */
public class SkuInfo {
    private String title;
    private String description;
    private String sku;
    private String price;
    private String priceCurrencyCode;
    /**
     * Amounts in micros are millionths of the currency unit. The presenter divides by 1000000, so
     * 4990000 shows as 4.99.
     */
    private long priceAmountMicros;
    private String freeTrialPeriod;
    private String originalPrice;
    private long originalPriceAmountMicros;
    private String type;
    private String introductoryPrice;
    private String iconUrl;
    private String skuType;
    private String introductoryPricePeriod;
    private long introductoryPriceAmountMicros;
    private int subscriptionPeriod;
    private String introductoryPriceCycles;
    private String priceLabel;

    public SkuInfo(){}

    /**
     * sku is never set here and stays null until setSku is called. price is assigned twice from
     * the same call, so the second assignment changes nothing.
     */
    public SkuInfo(SkuDetails skuDetails) {
        this.title = skuDetails.n();
        this.description = skuDetails.r();
        this.price = skuDetails.q();
        this.price = skuDetails.q();
        this.priceCurrencyCode = skuDetails.k();
        this.priceAmountMicros = skuDetails.l();
        this.freeTrialPeriod = skuDetails.m();
        this.introductoryPrice = skuDetails.o();
        this.type = skuDetails.b();
        this.introductoryPriceAmountMicros = skuDetails.e();
        this.introductoryPriceCycles = skuDetails.g();
        this.introductoryPricePeriod = skuDetails.d();
        this.subscriptionPeriod = skuDetails.f();
        this.originalPrice = skuDetails.p();
        this.iconUrl = skuDetails.a();
        this.priceLabel = skuDetails.i();
        this.originalPriceAmountMicros = skuDetails.j();
        this.skuType = skuDetails.c();
    }

    public void setOriginalPriceAmountMicros(long originalPriceAmountMicros) {
        this.originalPriceAmountMicros = originalPriceAmountMicros;
    }

    public void setDescription(String mDescription) {
        this.description = mDescription;
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public void setPriceAmountMicros(long priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }

    public void setFreeTrialPeriod(String freeTrialPeriod) {
        this.freeTrialPeriod = freeTrialPeriod;
    }

    public void setTitle(String mTitle) {
        this.title = mTitle;
    }

    public void setSku(String mSku) {
        this.sku = mSku;
    }

    public void setIntroductoryPrice(String introductoryPrice) {
        this.introductoryPrice = introductoryPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getType() {
        return type;
    }

    public String getSkuType() {
        return skuType;
    }

    public String getIntroductoryPricePeriod() {
        return introductoryPricePeriod;
    }

    public long getIntroductoryPriceAmountMicros() {
        return introductoryPriceAmountMicros;
    }

    public int getSubscriptionPeriod() {
        return subscriptionPeriod;
    }

    public String getIntroductoryPriceCycles() {
        return introductoryPriceCycles;
    }

    public String getPriceLabel() {
        return priceLabel;
    }

    public long getOriginalPriceAmountMicros() {
        return originalPriceAmountMicros;
    }

    public String getDescription() {
        return description;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getFreeTrialPeriod() {
        return freeTrialPeriod;
    }

    public String getTitle() {
        return title;
    }

    public String getSku() {
        return sku;
    }

    public String getIntroductoryPrice() {
        return introductoryPrice;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getPrice() {
        return price;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSkuType(String skuType) {
        this.skuType = skuType;
    }

    public void setIntroductoryPricePeriod(String introductoryPricePeriod) {
        this.introductoryPricePeriod = introductoryPricePeriod;
    }

    public void setIntroductoryPriceAmountMicros(long introductoryPriceAmountMicros) {
        this.introductoryPriceAmountMicros = introductoryPriceAmountMicros;
    }

    public void setSubscriptionPeriod(int subscriptionPeriod) {
        this.subscriptionPeriod = subscriptionPeriod;
    }

    public void setIntroductoryPriceCycles(String introductoryPriceCycles) {
        this.introductoryPriceCycles = introductoryPriceCycles;
    }

    public void setPriceLabel(String priceLabel) {
        this.priceLabel = priceLabel;
    }
}
