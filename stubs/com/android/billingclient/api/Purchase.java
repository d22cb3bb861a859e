// Stand-in for Google Play Billing Library 3.0's Purchase (see BillingClient): the getters read the JSON it is made from.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Purchase {
    public @interface PurchaseState {
        int PURCHASED = 1;
    }

    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.json = new JSONObject(jsonPurchaseInfo);
    }

    public String getOrderId() { return json.optString("orderId"); }
    public String getPackageName() { return json.optString("packageName"); }
    public String getSku() { return json.optString("productId"); }
    public long getPurchaseTime() { return json.optLong("purchaseTime"); }
    public String getPurchaseToken() { return json.optString("purchaseToken"); }
    /**
     * Returns the raw JSON number, or 0 when it is absent; the library maps the state to PURCHASED
     * or PENDING and treats an absent state as PURCHASED.
     */
    public int getPurchaseState() { return json.optInt("purchaseState"); }
    public String getDeveloperPayload() { return json.optString("developerPayload"); }
    /**
     * This is false when the field is absent; the library defaults to true.
     */
    public boolean isAcknowledged() { return json.optBoolean("acknowledged"); }
    public boolean isAutoRenewing() { return json.optBoolean("autoRenewing"); }
    public String getOriginalJson() { return originalJson; }
    public String getSignature() { return signature; }

    public AccountIdentifiers getAccountIdentifiers() {
        return new AccountIdentifiers(json.optString("obfuscatedAccountId", null), json.optString("obfuscatedProfileId", null));
    }

    public static class PurchasesResult {
        private final BillingResult billingResult;
        private final List<Purchase> purchaseList;

        public PurchasesResult(BillingResult billingResult, List<Purchase> purchaseList) {
            this.billingResult = billingResult;
            this.purchaseList = purchaseList;
        }

        public int getResponseCode() {
            return billingResult.getResponseCode();
        }

        public List<Purchase> getPurchasesList() {
            return purchaseList;
        }
    }
}
