package com.example.iaplibrary.billing;

import com.android.billingclient.api.Purchase;

/**
 * Flat copy of a billing Purchase, holding the payload given at construction and setters so a
 * record can also be filled field by field.
 */
public class PurchaseInfo {
    private String orderId;
    private String packageName;
    private String purchaseToken;
    private String developerPayload;
    private long purchaseTime;
    private String sku;
    private int quantity;
    private String signature;
    private boolean autoRenewing;
    private boolean acknowledged;
    private String originalJson;
    private String purchaseState;
    private String obfuscatedAccountId;
    private String obfuscatedProfileId;

    public PurchaseInfo(){}

    /**
     * The developer payload comes from the caller, not from the purchase. Every other field is
     * read from the purchase before the account and profile ids.
     */
    public PurchaseInfo(Purchase purchase, String devPayload) {
        this.orderId = purchase.c();
        this.packageName = purchase.e();
        this.purchaseToken = purchase.j();
        this.developerPayload = devPayload;
        this.purchaseTime = purchase.g();
        this.sku = purchase.h();
        this.quantity = purchase.f();
        this.signature = purchase.b();
        this.autoRenewing = purchase.k();
        this.acknowledged = purchase.l();
        this.originalJson = purchase.d();
        this.purchaseState = purchase.i();
        // If reading the two ids throws, both stay null. The fields set above are kept and the
        // exception is only printed.
        try {
            this.obfuscatedAccountId = purchase.a().a();
            this.obfuscatedProfileId = purchase.a().b();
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

    public String getPurchaseState() {
        return purchaseState;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }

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

    public void setPurchaseState(String purchaseState) {
        this.purchaseState = purchaseState;
    }
}
