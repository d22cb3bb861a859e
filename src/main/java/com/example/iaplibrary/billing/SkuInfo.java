/*
 * Keeps a mutable snapshot of one Play Billing SkuDetails listing. The SkuDetails constructor
 * copies the title, description, regular, original and introductory prices, trial and subscription
 * periods and icon url. The empty constructor plus setters let other code fill a record field by
 * field. PremiumPresenter reads such records from SkuDetailsDao and turns their micros amounts and
 * period strings into its price texts.
 */
package com.example.iaplibrary.billing;

import com.android.billingclient.api.SkuDetails;

public class SkuInfo {
    /**
     * The SkuDetails constructor does not set skuDetailsToken or packageName; they stay null until
     * setSkuDetailsToken and setPackageName are called.
     */
    private String skuDetailsToken;
    private String packageName;
    private String title;
    private String description;
    private String sku;
    /**
     * Formatted price string as the store supplies it, including the currency sign; priceLabel
     * receives the same value.
     */
    private String price;
    private String priceCurrencyCode;
    /**
     * Price in micro-units, 1,000,000 per currency unit: 4,990,000 means 4.99 in
     * priceCurrencyCode, which is how PremiumPresenter converts it by dividing by 1000000F.
     */
    private long priceAmountMicros;
    /**
     * ISO 8601 period such as P7D. PremiumPresenter reads its last letter as the unit and the
     * characters between the P and that letter as the count.
     */
    private String freeTrialPeriod;
    private String originalPrice;
    /**
     * Read and written through getOriginalPriceMicros and setOriginalPriceMicros, whose names drop
     * the word Amount.
     */
    private long originalPriceAmountMicros;
    /**
     * type and skuType are both set from getType in the SkuDetails constructor, so they match
     * there; their separate setters can make them differ.
     */
    private String type;
    private String introductoryPrice;
    private String iconUrl;
    private String skuType;
    /**
     * Period the introductory price covers per cycle, e.g. P1M. PremiumPresenter falls back to a
     * month or year label when its last letter is not D, W, M or Y.
     */
    private String introductoryPricePeriod;
    private long introductoryPriceAmountMicros;
    private String subscriptionPeriod;
    /**
     * How many of those periods the introductory price lasts; with P1M and 3 the offer covers
     * three months.
     */
    private int introductoryPriceCycles;
    /**
     * Set to the same getPrice value as price in the SkuDetails constructor, so the two differ
     * only after a setter changes one of them.
     */
    private String priceLabel;

    /**
     * Leaves every string null and every number 0 until setters fill them.
     */
    public SkuInfo(){}

    /**
     * price is assigned twice from the same call, so the second assignment changes nothing.
     */
    public SkuInfo(SkuDetails skuDetails) {
        this.sku = skuDetails.getSku();
        this.title = skuDetails.getTitle();
        this.description = skuDetails.getDescription();
        this.price = skuDetails.getPrice();
        this.price = skuDetails.getPrice();
        this.priceCurrencyCode = skuDetails.getPriceCurrencyCode();
        this.priceAmountMicros = skuDetails.getPriceAmountMicros();
        this.freeTrialPeriod = skuDetails.getFreeTrialPeriod();
        this.introductoryPrice = skuDetails.getIntroductoryPrice();
        this.type = skuDetails.getType();
        this.introductoryPriceAmountMicros = skuDetails.getIntroductoryPriceAmountMicros();
        this.introductoryPriceCycles = skuDetails.getIntroductoryPriceCycles();
        this.introductoryPricePeriod = skuDetails.getIntroductoryPricePeriod();
        this.subscriptionPeriod = skuDetails.getSubscriptionPeriod();
        this.originalPrice = skuDetails.getOriginalPrice();
        this.iconUrl = skuDetails.getIconUrl();
        this.priceLabel = skuDetails.getPrice();
        this.originalPriceAmountMicros = skuDetails.getOriginalPriceAmountMicros();
        this.skuType = skuDetails.getType();
    }

    public String getSkuDetailsToken() {
        return skuDetailsToken;
    }

    public void setSkuDetailsToken(String skuDetailsToken) {
        this.skuDetailsToken = skuDetailsToken;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setOriginalPriceMicros(long originalPriceAmountMicros) {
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

    public String getSubscriptionPeriod() {
        return subscriptionPeriod;
    }

    public int getIntroductoryPriceCycles() {
        return introductoryPriceCycles;
    }

    public String getPriceLabel() {
        return priceLabel;
    }

    public long getOriginalPriceMicros() {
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

    public void setSubscriptionPeriod(String subscriptionPeriod) {
        this.subscriptionPeriod = subscriptionPeriod;
    }

    public void setIntroductoryPriceCycles(int introductoryPriceCycles) {
        this.introductoryPriceCycles = introductoryPriceCycles;
    }

    public void setPriceLabel(String priceLabel) {
        this.priceLabel = priceLabel;
    }
}
