/*
 * Holds the single billing Room database and a per-sku entitlement cache in front of it.
 * getInstance creates both on its first call. Callers write through the DAOs and must then call
 * clearCache, because isPurchased serves cached answers, negative ones included, until the cache
 * is cleared.
 */
package com.example.iaplibrary;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.example.iaplibrary.billing.PurchaseInfo;
import com.example.iaplibrary.dao.PurchaseDao;
import com.example.iaplibrary.dao.SkuDetailsDao;

import java.util.HashMap;

public class BillingRepository {

    private static BillingRepository instance = null;

    private BillingDatabase database = null;

    private HashMap<String, Boolean> entitlementCache = new HashMap<>();

    private BillingRepository(Context context) {
        RoomDatabase.Builder<BillingDatabase> builder = Room.databaseBuilder(context,
                BillingDatabase.class, "BillingDB");
        // Billing callbacks read and write the database on the main thread
        builder.allowMainThreadQueries();
        database = builder.build();
    }

    /**
     * Synchronized, so concurrent first calls build only one database. Context arguments on later
     * calls are ignored.
     */
    public static synchronized BillingRepository getInstance(Context context) {
        if(instance == null) {
            instance = new BillingRepository(context);
        }

        return instance;
    }

    public void clearCache() {
        entitlementCache.clear();
    }

    public PurchaseDao getPurchaseDao() {
        return database.getPurchaseDao();
    }

    public SkuDetailsDao getSkuDetailsDao() {
        return database.getSkuDetailsDao();
    }

    /**
     * Example: with no cached entry and a stored row in state 1, true is cached and returned. With
     * no row, false is cached, so a purchase stored later stays hidden until clearCache runs.
     */
    public boolean isPurchased(String sku) {
        if(entitlementCache.containsKey(sku)) {
            return entitlementCache.get(sku).booleanValue();
        } else {
            PurchaseInfo purchase = database.getPurchaseDao().findBySku(sku);
            if(purchase != null) {
                entitlementCache.put(sku, purchase.getPurchaseState() == 1);
                return purchase.getPurchaseState() == 1;
            } else {
                entitlementCache.put(sku, false);
                return false;
            }
        }
    }
}
