/*
 * Through reflection, closes the database held by BillingRepository's static instance when one
 * exists, then sets that instance and BillingPurchaseManager.Builder's static instance to null.
 */
package com.example.iaplibrary;

import java.lang.reflect.Field;

/** Drops the billing singletons between Robolectric tests, which share static state. */
public final class RoomTestReset {
    public static void resetSingletons() throws Exception {
        Field repository = BillingRepository.class.getDeclaredField("instance");
        repository.setAccessible(true);
        BillingRepository old = (BillingRepository) repository.get(null);
        // The database is closed before the instance is cleared, because once the field is null
        // the open database can no longer be reached.
        if (old != null) {
            Field database = BillingRepository.class.getDeclaredField("database");
            database.setAccessible(true);
            ((BillingDatabase) database.get(old)).close();
        }
        repository.set(null, null);
        Field manager = BillingPurchaseManager.Builder.class.getDeclaredField("instance");
        manager.setAccessible(true);
        manager.set(null, null);
    }
}
