/*
 * Declares sku-keyed lookups and insertion of stored SkuInfo records.
 */
package com.example.iaplibrary.dao;

import com.example.iaplibrary.billing.SkuInfo;

public interface SkuDetailsDao {
    SkuInfo findBySku(String sku);

    String getTypeBySku(String sku);

    void insert(SkuInfo skuInfo);
}
