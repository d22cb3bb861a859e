/*
 * Holds a mutable copy of one Play Billing purchase so the rest of the library can keep it and
 * pass it around without the Purchase object. The two-argument constructor copies the purchase's
 * fields, and the getters and setters expose each one; the empty constructor plus setters build a
 * record field by field. PremiumPresenter compares getSku against its configured product ids to
 * decide which button to mark.
 */
package com.example.iaplibrary.billing;

import com.android.billingclient.api.Purchase;

public class PurchaseInfo {
    private String orderId;
    private String packageName;
    private String purchaseToken;
    private String developerPayload;
    private String skuType;
    /**
     * Milliseconds since the epoch, as Purchase.getPurchaseTime reports it.
     */
    private long purchaseTime;
    private String sku;
    /**
     * Not copied from the Purchase, so it is 0 after the two-argument constructor and changes only
     * through setQuantity.
     */
    private int quantity;
    private String signature;
    private boolean autoRenewing;
    private boolean acknowledged;
    private String originalJson;
    /**
     * Raw purchase-state int from Purchase.getPurchaseState, kept as a number without mapping it
     * to names.
     */
    private int purchaseState;
    private String obfuscatedAccountId;
    private String obfuscatedProfileId;

    /**
     * Leaves every reference null, every number 0 and both flags false until setters fill them.
     */
    public PurchaseInfo(){}

    /**
     * The sku type comes from the caller, not from the purchase. Every other field is
     * read from the purchase before the account and profile ids.
     */
    public PurchaseInfo(Purchase purchase, String skuType) {
        this.orderId = purchase.getOrderId();
        this.packageName = purchase.getPackageName();
        this.purchaseToken = purchase.getPurchaseToken();
        this.skuType = skuType;
        this.purchaseTime = purchase.getPurchaseTime();
        this.sku = purchase.getSku();
        this.purchaseState = purchase.getPurchaseState();
        this.signature = purchase.getSignature();
        this.autoRenewing = purchase.isAutoRenewing();
        this.acknowledged = purchase.isAcknowledged();
        this.originalJson = purchase.getOriginalJson();
        this.developerPayload = purchase.getDeveloperPayload();
        // getAccountIdentifiers is called once per id. If it returns null, the first call throws
        // and the exception is only printed. Both ids then stay null while every other field is
        // already filled, so construction still succeeds.
        try {
            this.obfuscatedAccountId = purchase.getAccountIdentifiers().getObfuscatedAccountId();
            this.obfuscatedProfileId = purchase.getAccountIdentifiers().getObfuscatedProfileId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setDeveloperPayload(String devPayload) {
        this.developerPayload = devPayload;
    }

    public String getSignature() {
        return signature;
    }

    public String getObfuscatedAccountId() {
        return obfuscatedAccountId;
    }

    public String getObfuscatedProfileId() {
        return obfuscatedProfileId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getQuantity() {
        return quantity;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getSku() {
        return sku;
    }

    public String getSkuType() {
        return skuType;
    }

    public void setSkuType(String skuType) {
        this.skuType = skuType;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    /**
     * Copied once at construction; a later renewal change reaches this object only through
     * setAutoRenewing.
     */
    public boolean isAutoRenewing() {
        return autoRenewing;
    }

    /**
     * Reflects the purchase at copy time; setAcknowledged is the only way to update it afterwards.
     */
    public boolean isAcknowledged() {
        return acknowledged;
    }

    public void setAutoRenewing(boolean autoRenewing) {
        this.autoRenewing = autoRenewing;
    }

    public void setAcknowledged(boolean acknowledged) {
        this.acknowledged = acknowledged;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setObfuscatedAccountId(String obfuscatedAccountId) {
        this.obfuscatedAccountId = obfuscatedAccountId;
    }

    public void setObfuscatedProfileId(String obfuscatedProfileId) {
        this.obfuscatedProfileId = obfuscatedProfileId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setPurchaseState(int purchaseState) {
        this.purchaseState = purchaseState;
    }
}
