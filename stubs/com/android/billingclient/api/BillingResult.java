// Stand-in for Google Play Billing Library 3.0's BillingResult (see BillingClient): carries a response code.
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
