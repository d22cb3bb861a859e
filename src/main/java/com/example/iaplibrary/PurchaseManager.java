/*
 * Defines the purchase operations an app calls, and the listener through which acknowledged
 * purchases and purchase-flow launch errors are reported back.
 */
package com.example.iaplibrary;

import com.example.iaplibrary.billing.PurchaseInfo;

import java.util.List;

public interface PurchaseManager {

    public void queryPurchases(String skuType);

    public void launchPurchaseFlow(String sku, String skuType);

    public void setPurchaseListener(PurchaseListener listener);

    public List<PurchaseInfo> getAllPurchases();

    interface PurchaseListener {
        void onPurchaseAcknowledged(PurchaseInfo purchase);
        void onPurchaseError(String message);
    }
}
