/*
 * Connects to the Play billing service, mirrors product details and purchases into the local Room
 * store, and acknowledges purchases. Building the manager starts the connection. Once setup
 * succeeds, it loads details for the configured in-app and subscription skus, syncs both purchase
 * types from the service, then acknowledges each stored purchase still marked unacknowledged.
 * Purchases from the billing flow are filtered to purchased ones, stored with a type read from
 * saved sku details, and acknowledged. Each purchase insert, and each delete in queryPurchases, is
 * followed by clearing the repository's entitlement cache. Context and listener are held weakly,
 * so callbacks check them before use.
 */
package com.example.iaplibrary;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.example.iaplibrary.billing.PurchaseInfo;
import com.example.iaplibrary.billing.SkuInfo;
import com.example.iaplibrary.dao.PurchaseDao;
import com.example.iaplibrary.dao.SkuDetailsDao;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BillingPurchaseManager implements PurchaseManager {
    /**
     * Built in startBillingConnection, and only when the context is still reachable at that
     * moment.
     */
    private BillingClient billingClient = null;

    /**
     * Weak, because the manager lives in a static field and must not keep the context alive. Every
     * use checks get() for null first.
     */
    private WeakReference<Context> contextReference = null;

    /**
     * Sku lists whose details are queried once setup succeeds. A null list skips the detail query
     * for that type.
     */
    private List<String> inAppSkus = null;
    private List<String> subsSkus = null;

    /**
     * Weak, so a listener referenced only here may be collected, after which its callbacks are
     * silently skipped.
     */
    private WeakReference<PurchaseListener> listenerReference = null;

    /**
     * Passed to the BillingClient builder, so it has to be assigned before the constructor calls
     * startBillingConnection.
     */
    private PurchasesUpdatedListener purchasesUpdatedListener = null;

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    /**
     * Collects the context and the sku lists. A listener is attached with setPurchaseListener on
     * the built manager.
     */
    public static class Builder {
        private Context context = null;

        /**
         * Static: the first build() creates the only manager. Later builders, whatever context or
         * sku lists they carry, get that same instance, and their settings are ignored.
         */
        private static BillingPurchaseManager instance = null;

        private List<String> inAppSkus = null;
        private List<String> subsSkus = null;

        private PurchaseListener listener = null;

        private Builder(Context context) {
            this.context = context;
        }

        public BillingPurchaseManager build() {
            if(instance == null) {
                instance = new BillingPurchaseManager(this);
            }

            return instance;
        }

        public Builder setInAppSkus(List<String> skus) {
            inAppSkus = skus;
            return this;
        }
        public Builder setSubsSkus(List<String> skus) {
            subsSkus = skus;
            return this;
        }
    };

    private BillingPurchaseManager(Builder builder) {
        // A null context fails immediately. A null listener or a null sku list leaves the matching
        // field null.
        if(builder.context == null) throw new RuntimeException("Context can not be null.");
        else contextReference = new WeakReference<Context>(builder.context);
        if(builder.listener != null) listenerReference = new WeakReference<PurchaseListener>(builder.listener);

        if(builder.inAppSkus != null) inAppSkus = builder.inAppSkus;
        if(builder.subsSkus != null) subsSkus = builder.subsSkus;

        purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                Log.d("IAP Demo", "onPurchasesUpdated");
                // Only an OK result with a reachable context is handled. Every other response code
                // is ignored here.
                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && contextReference.get() != null) {
                    if(purchases != null && purchases.size() > 0) {
                        for(Purchase purchase: purchases) {
                            // Any state other than PURCHASED is skipped, so pending purchases are
                            // neither stored nor acknowledged.
                            if(purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                                continue;
                            }

                            BillingRepository repository = BillingRepository.getInstance(contextReference.get());

                            SkuDetailsDao skuDetailsDao = repository.getSkuDetailsDao();
                            // The type comes from sku details already stored by querySkuDetails
                            // under this sku.
                            String skuType = skuDetailsDao.getTypeBySku(purchase.getSku());

                            PurchaseInfo purchaseInfo = new PurchaseInfo(purchase, skuType);

                            // The cache is cleared after the insert, so isPurchased rereads the
                            // row instead of returning a stale cached false.
                            repository.getPurchaseDao().insert(purchaseInfo);
                            repository.clearCache();

                            // Acknowledged right away. On success acknowledgePurchase sets the
                            // stored flag and notifies the listener.
                            if(!purchase.isAcknowledged()) {
                                acknowledgePurchase(purchase.getPurchaseToken());
                            }
                        }
                    }
                }
            }
        };

        startBillingConnection();
    }

    /**
     * Handles purchases stored earlier whose acknowledged flag is still false. It runs at the end
     * of setup, when the client is connected.
     */
    private void acknowledgeUnacknowledgedPurchases() {
        if(contextReference.get() != null) {
            BillingRepository repository = BillingRepository.getInstance(contextReference.get());

            PurchaseDao purchaseDao = repository.getPurchaseDao();

            List<PurchaseInfo> purchases = purchaseDao.getAll();

            if(purchases != null && purchases.size() > 0) {
                for(PurchaseInfo purchase: purchases) {
                    if(!purchase.isAcknowledged()) {
                        acknowledgePurchase(purchase.getPurchaseToken());
                    }
                }
            }
        } else {
            Log.d("IAP Demo", "contextWeakReference is null.");
        }
    }

    /**
     * The argument is a purchase token despite its name: callers pass getPurchaseToken(), it is
     * set as the token, and it is used to find the row afterwards. If the client is not ready
     * nothing is sent, and the flag stays false until acknowledgeUnacknowledgedPurchases runs
     * again.
     */
    private void acknowledgePurchase(String sku) {
        if(billingClient.isReady()) {
            final AcknowledgePurchaseParams.Builder paramsBuilder = AcknowledgePurchaseParams.newBuilder();
            paramsBuilder.setPurchaseToken(sku);

            AcknowledgePurchaseParams acknowledgePurchaseParams = paramsBuilder.build();
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    Log.d("IAP Demo", "onAcknowledgePurchaseResponse");
                    if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && contextReference.get() != null) {
                        BillingRepository repository = BillingRepository.getInstance(contextReference.get());

                        PurchaseDao purchaseDao = repository.getPurchaseDao();
                        // The local flag is set only after the service confirms. The row is then
                        // reread so the listener receives the updated record.
                        purchaseDao.updateAcknowledged(sku, true);

                        PurchaseInfo purchaseInfo = purchaseDao.findByPurchaseToken(sku);

                        // The listener may never have been set, or may have been collected, so
                        // both the reference and its target are checked.
                        if(listenerReference != null && listenerReference.get() != null) {
                            listenerReference.get().onPurchaseAcknowledged(purchaseInfo);
                        }
                    }
                }
            });
        } else {
            Log.d("IAP Demo", "BillingClient is not ready.");
        }
    }

    /**
     * Maps a billing response code to a user-facing string. Any code not listed, such as 0 or 4,
     * yields unknown_error. For example, 7 selects item_already_owned.
     */
    private String getResponseMessage(Resources resources, int responseCode) {
        int stringRes;

        switch (responseCode) {
            case -3: stringRes = StringRes.service_timeout; break;
            case -2: stringRes = StringRes.feature_not_supported; break;
            case -1: stringRes = StringRes.service_disconnected; break;
            case 1: stringRes = StringRes.user_canceled; break;
            case 2: stringRes = StringRes.service_unavailable; break;
            case 3: stringRes = StringRes.billing_unavailable; break;
            case 5: stringRes = StringRes.dev_error; break;
            case 6: stringRes = StringRes.error; break;
            case 7: stringRes = StringRes.item_already_owned; break;
            case 8: stringRes = StringRes.item_not_owned; break;
            default: stringRes = StringRes.unknown_error;
        }

        return resources.getString(stringRes);
    }

    /**
     * Creates the client with the update listener and starts an asynchronous connection. A
     * disconnect is only logged, and no reconnect is attempted.
     */
    private void startBillingConnection() {
        if(contextReference.get() != null) {
            final BillingClient.Builder billingClientBuilder = BillingClient.newBuilder(contextReference.get());
            billingClientBuilder.setListener(purchasesUpdatedListener);
            billingClientBuilder.enablePendingPurchases();
            billingClient = billingClientBuilder.build();
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    Log.d("IAP Demo", "onBillingSetupFinished");
                    // The detail queries are asynchronous while queryPurchases is synchronous, so
                    // purchases may be stored before the details arrive. queryPurchases uses its
                    // own type argument, so it does not depend on the details. Acknowledgement
                    // comes last, so it also covers rows just inserted.
                    if(billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                        if(inAppSkus != null) querySkuDetails(inAppSkus, BillingClient.SkuType.INAPP);
                        if(subsSkus != null) querySkuDetails(subsSkus, BillingClient.SkuType.SUBS);
                        queryPurchases(BillingClient.SkuType.INAPP);
                        queryPurchases(BillingClient.SkuType.SUBS);

                        acknowledgeUnacknowledgedPurchases();
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    Log.d("IAP Demo", "onBillingServiceDisconnected");
                }
            });
        }
    }

    @Override
    public List<PurchaseInfo> getAllPurchases() {
        // Reads stored purchases only, never the service. Returns null when the context is gone.
        if(contextReference.get() != null) {
            BillingRepository repository = BillingRepository.getInstance(contextReference.get());

            PurchaseDao purchaseDao = repository.getPurchaseDao();
            List<PurchaseInfo> purchases = purchaseDao.getAll();

            Log.d("IAP Demo", "No of Purchases in DB: " + purchases.size());

            return purchases;
        } else {
            Log.d("IAP Demo", "contextWeakReference is null.");
        }

        return null;
    }

    @Override
    public void queryPurchases(String skuType) {
        // Needs both a ready client and a reachable context. Otherwise it only logs and leaves the
        // stored rows untouched.
        if(billingClient.isReady() && contextReference.get() != null) {
            Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(skuType);
            if(purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                List<Purchase> purchases = purchasesResult.getPurchasesList();

                BillingRepository repository = BillingRepository.getInstance(contextReference.get());
                PurchaseDao purchaseDao = repository.getPurchaseDao();

                if(purchases != null && purchases.size() > 0) {
                    // Holds the sku of every returned purchase, pending ones included, while only
                    // purchased ones are inserted. For example, purchases A (purchased) and B
                    // (pending) give skus {A, B} and a single insert, for A. That whole array then
                    // goes to deleteNotInSkus for this type.
                    String[] skus = new String[purchases.size()];

                    for(int i = 0; i < purchases.size(); i++) {
                        Purchase purchase = purchases.get(i);
                        skus[i] = purchase.getSku();

                        if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            PurchaseInfo purchaseInfo = new PurchaseInfo(purchase, skuType);
                            purchaseDao.insert(purchaseInfo);
                            Log.d("IAP Demo", "SKU: " + purchase.getSku() + " State: " + "PURCHASED");
                            repository.clearCache();
                        }
                    }

                    purchaseDao.deleteNotInSkus(skus, skuType);
                } else {
                    // When the service returns no purchases of this type, deleteBySkuType is
                    // called instead of matching against skus.
                    purchaseDao.deleteBySkuType(skuType);
                }
                // Cleared once more after the delete calls, so no cached entitlement outlives a
                // removed row.
                repository.clearCache();
            }
        } else {
            Log.d("IAP Demo", "BillingClient is not ready.");
        }
    }

    @Override
    public void launchPurchaseFlow(final String sku, String skuType) {
        if (billingClient.isReady()) {
            List<String> skus = new ArrayList<>();
            skus.add(sku);

            final SkuDetailsParams.Builder paramsBuilder = SkuDetailsParams.newBuilder();
            paramsBuilder.setSkusList(skus);
            paramsBuilder.setType(skuType);

            billingClient.querySkuDetailsAsync(paramsBuilder.build(), new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                    Log.d("IAP Demo", "onSkuDetailsResponse");
                    if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if(skuDetailsList != null && skuDetailsList.size() > 0) {
                            for (SkuDetails skuDetails : skuDetailsList) {
                                // Only the entry matching the requested sku launches the flow.
                                if(skuDetails.getSku().equals(sku)) {
                                    if(contextReference.get() != null) {
                                        final BillingFlowParams.Builder billingFlowParamsBuilder = BillingFlowParams.newBuilder();
                                        billingFlowParamsBuilder.setSkuDetails(skuDetails);

                                        BillingFlowParams billingFlowParams = billingFlowParamsBuilder.build();
                                        billingResult = billingClient.launchBillingFlow((Activity)contextReference.get(), billingFlowParams);
                                        int responseCode = billingResult.getResponseCode();
                                        Log.d("IAP Demo", "purchaseFlowResponseCode: " + responseCode);
                                        // A failed launch becomes a localized message passed to
                                        // onPurchaseError. A successful launch reports its outcome
                                        // later through onPurchasesUpdated.
                                        if(responseCode != BillingClient.BillingResponseCode.OK) {
                                            String message = getResponseMessage(contextReference.get().getResources(), responseCode);
                                            if((listenerReference != null) && (listenerReference.get() != null)) {
                                                listenerReference.get().onPurchaseError(message);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            });
        } else {
            Log.d("IAP Demo", "BillingClient is not ready.");
        }
    }

    @Override
    public void setPurchaseListener(PurchaseListener listener) {
        // Replaces any earlier listener. It is held weakly, so the caller must keep its own strong
        // reference.
        listenerReference = new WeakReference<PurchaseListener>(listener);
    }

    public boolean isPurchased(String sku) {
        // Answers from the repository's cache or stored rows, not from the service. Returns false
        // when the context is gone.
        if(contextReference.get() != null) {
            BillingRepository instance = BillingRepository.getInstance(contextReference.get());
            return instance.isPurchased(sku);
        } else {
            Log.d("IAP Demo", "contextWeakReference is null.");
        }

        return false;
    }

    /**
     * Stores each returned SkuDetails as a SkuInfo row keyed by sku. onPurchasesUpdated later
     * reads these rows to find the type of an incoming purchase. An empty or failed response
     * stores nothing.
     */
    public void querySkuDetails(List<String> skus, String skuType) {
        if (billingClient.isReady()) {
            final SkuDetailsParams.Builder paramsBuilder = SkuDetailsParams.newBuilder();
            paramsBuilder.setSkusList(skus);
            paramsBuilder.setType(skuType);

            billingClient.querySkuDetailsAsync(paramsBuilder.build(), new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {

                    Log.d("IAP Demo", "onSkuDetailsResponse");

                    if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                        if(skuDetailsList.size() > 0) {
                            if(contextReference.get() != null) {
                                for (SkuDetails skuDetails : skuDetailsList) {
                                    SkuInfo skuInfo = new SkuInfo(skuDetails);
                                    skuInfo.getTitle();
                                    // getInstance returns the same singleton on every iteration,
                                    // so only the first call builds the database.
                                    BillingRepository instance = BillingRepository.getInstance(contextReference.get());
                                    instance.getSkuDetailsDao().insert(skuInfo);
                                    Log.d("IAP Demo", "Sku: " + skuDetails.getSku() + " Price: " + skuDetails.getPrice());
                                }
                            }
                        }
                    }
                }
            });
        } else {
            Log.d("IAP Demo", "BillingClient is not ready.");
        }
    }
}
