// Stand-in for Google Play Billing Library 3.0 (com.android.billingclient:billing), which Maven Central does not serve.
// It answers as a store where nothing is paid: setup succeeds, no products, no purchases, and a purchase flow
// fails with BILLING_UNAVAILABLE. Only a test's own call to the setTest*/addTest* methods changes that.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    public @interface BillingResponseCode {
        int OK = 0;
        int BILLING_UNAVAILABLE = 3;
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private static final List<SkuDetails> testProducts = new ArrayList<>();
    private static final List<Purchase> testOwned = new ArrayList<>();
    private static boolean testPurchaseSucceeds = false;

    /** Test only: the products the store offers. */
    public static void setTestProducts(SkuDetails... products) {
        testProducts.clear();
        Collections.addAll(testProducts, products);
    }

    /** Test only: a purchase flow for an offered product succeeds and the product becomes owned. */
    public static void setTestPurchaseSucceeds(boolean succeeds) {
        testPurchaseSucceeds = succeeds;
    }

    /** Test only: a purchase the user already owns (its sku must be an offered product). */
    public static void addTestPurchase(Purchase purchase) {
        testOwned.add(purchase);
    }

    /** Test only: back to the unpaid store. */
    public static void resetTest() {
        testProducts.clear();
        testOwned.clear();
        testPurchaseSucceeds = false;
    }

    private final PurchasesUpdatedListener listener;
    private boolean ready = false;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {}

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Unlike the library, which throws, this build() does not check that a listener is set or
         * that pending purchases are enabled.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * This calls back at once on the caller's thread, while the library answers asynchronously.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK));
    }

    private static String typeOf(String sku) {
        for (SkuDetails product : testProducts) {
            if (product.getSku().equals(sku)) return product.getType();
        }
        return null;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> owned = new ArrayList<>();
        for (Purchase purchase : testOwned) {
            if (skuType.equals(typeOf(purchase.getSku()))) owned.add(purchase);
        }
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK), owned);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails product : testProducts) {
            if (product.getType().equals(params.getSkuType()) && params.getSkusList().contains(product.getSku())) {
                found.add(product);
            }
        }
        responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), found);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!testPurchaseSucceeds || !testProducts.contains(params.skuDetails)) {
            return new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE);
        }
        String sku = params.skuDetails.getSku();
        Purchase purchase;
        try {
            purchase = new Purchase("{\"productId\":\"" + sku + "\",\"purchaseToken\":\"token-" + sku
                    + "\",\"purchaseState\":1,\"purchaseTime\":" + System.currentTimeMillis() + "}", "");
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        testOwned.add(purchase);
        // The listener hears of the purchase before launchBillingFlow returns, unlike with the
        // library.
        listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), Collections.singletonList(purchase));
        return new BillingResult(BillingResponseCode.OK);
    }
}
