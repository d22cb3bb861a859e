/*
 * Declares the Room database and its two data access objects, one for purchases and one for sku
 * details.
 */
package com.example.iaplibrary;

import androidx.room.RoomDatabase;

import com.example.iaplibrary.dao.PurchaseDao;
import com.example.iaplibrary.dao.SkuDetailsDao;

public abstract class BillingDatabase extends RoomDatabase {
    public abstract PurchaseDao getPurchaseDao();

    public abstract SkuDetailsDao getSkuDetailsDao();
}
