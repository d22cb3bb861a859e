/*
 * Declares the read, insert, update and delete operations on stored PurchaseInfo records, looked
 * up by sku, purchase token or sku type.
 */
package com.example.iaplibrary.dao;

import com.example.iaplibrary.billing.PurchaseInfo;

import java.util.List;

public interface PurchaseDao {
    PurchaseInfo findBySku(String sku);

    PurchaseInfo findByPurchaseToken(String purchaseToken);

    void insert(PurchaseInfo purchase);

    void updateAcknowledged(String purchaseToken, boolean acknowledged);

    List<PurchaseInfo> getAll();

    void deleteNotInSkus(String[] sku, String skuType);

    void deleteBySkuType(String skuType);
}
