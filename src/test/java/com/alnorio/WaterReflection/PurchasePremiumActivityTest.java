/*
 * Checks PurchasePremiumActivity against the billing and ad test hooks. Products and owned
 * purchases are registered on BillingClient, a BillingPurchaseManager is built as the splash
 * screen builds it, and then the activity starts with a "fromActivity" extra. Tests read its price
 * texts, dialogs, finishing state and result, whose extras are "value" and "from". Every button
 * press goes through tap, which first moves the main looper's clock two seconds ahead and then
 * runs what the click posted. Several results only appear after idle(3), so the activity finishes
 * some time after a successful purchase or restore.
 */
package com.alnorio.WaterReflection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alnorio.WaterReflection.utility.PremiumUtils;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.example.iaplibrary.BillingPurchaseManager;
import com.example.iaplibrary.BillingRepository;
import com.example.iaplibrary.billing.PurchaseInfo;
import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PurchasePremiumActivityTest extends AppTestCase {
    /**
     * These ids must match the productId fields in offerProducts and the lists given to the
     * manager.
     */
    private static final String LIFETIME = "premium_lifetime", MONTHLY = "premium_monthly", YEARLY = "premium_yearly";

    /**
     * Lifetime is a one-time product at 4990000 micros (USD 4.99). Monthly is a subscription at
     * 9.99 with a 7-day trial and a 1.99 intro price for 3 months. Yearly is a subscription at
     * 59.99 with no intro.
     */
    private static void offerProducts() throws Exception {
        BillingClient.setTestProducts(
                new SkuDetails("{productId:" + LIFETIME + ",type:inapp,price_amount_micros:4990000,price_currency_code:USD}"),
                new SkuDetails("{productId:" + MONTHLY + ",type:subs,price_amount_micros:9990000,price_currency_code:USD,"
                        + "freeTrialPeriod:P7D,introductoryPriceAmountMicros:1990000,introductoryPricePeriod:P1M,introductoryPriceCycles:3}"),
                new SkuDetails("{productId:" + YEARLY + ",type:subs,price_amount_micros:59990000,price_currency_code:USD}"));
    }

    private static Purchase owned(String sku) throws Exception {
        // purchaseState 1 with acknowledged true is an owned purchase; each product gets its own
        // token, "t-" plus its id.
        return new Purchase("{productId:" + sku + ",purchaseToken:t-" + sku + ",purchaseState:1,acknowledged:true}", "");
    }

    /** Builds the billing manager with the product lists, as SplashScreen does. */
    private static BillingPurchaseManager buildManagerLikeSplash() {
        // A plain activity is enough to give the builder a context.
        Activity splash = Robolectric.buildActivity(Activity.class).create().get();
        return BillingPurchaseManager.builder(splash).setInAppSkus(Arrays.asList(LIFETIME))
                .setSubsSkus(Arrays.asList(MONTHLY, YEARLY)).build();
    }

    private static PurchasePremiumActivity start(String from) {
        Intent intent = new Intent().putExtra("fromActivity", from);
        return Robolectric.buildActivity(PurchasePremiumActivity.class, intent).setup().get();
    }

    /**
     * Advances the main looper's clock by whole seconds, running whatever falls due.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Taps a view after the presenter's 1.5 s tap guard has passed. */
    private static void tap(View view) {
        // Two seconds clears the 1.5-second guard, so a tap right after start or after an earlier
        // tap is not ignored.
        idle(2);
        view.performClick();
        // Runs whatever the click posted before the test reads the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String resultValue(Activity activity) {
        Intent result = shadowOf(activity).getResultIntent();
        // Null when the activity never set a result intent.
        return result == null ? null : result.getStringExtra("value");
    }

    @Test
    public void premiumViewShowsEachProductsPrices() throws Exception {
        offerProducts();
        buildManagerLikeSplash();
        PurchasePremiumActivity activity = start("NoDialog");

        assertEquals("Billed once: USD 4.99 for lifetime access", text(activity, R.id.txt_price_purchase_template));
        assertEquals("Regular : USD 9.99/month", text(activity, R.id.month_regular_amount_txt));
        assertEquals("Try free for 7 day free trial", text(activity, R.id.trial_txt_month));
        assertEquals("Intro offer : USD 1.99/month for the first 3 month", text(activity, R.id.month_intro_amount_txt));
        assertEquals("Start now", text(activity, R.id.trial_txt_yearly));
        // Twelve months at 9.99 come to 119.88 against 59.99 a year, so the yearly plan costs
        // about half.
        assertEquals("Save\n50%", text(activity, R.id.offer_txt));
        // The yearly product has no intro price, so its intro row is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.annual_intro_amount_lay).getVisibility());
    }

    @Test
    public void buyingStoresAcknowledgesAndReturnsPurchase() throws Exception {
        offerProducts();
        // Without this the purchase flow fails, as in failedPurchaseFlowShowsErrorDialog.
        BillingClient.setTestPurchaseSucceeds(true);
        buildManagerLikeSplash();
        PurchasePremiumActivity activity = start("Watermark");
        assertFalse(PremiumUtils.isPremium(activity));

        tap(activity.findViewById(R.id.purchase_item_layout));

        assertEquals("Purchased", text(activity, R.id.btn_purchase_template));
        // The purchase is stored in the repository and marked acknowledged.
        PurchaseInfo stored = BillingRepository.getInstance(activity).getPurchaseDao().findBySku(LIFETIME);
        assertTrue(stored.isAcknowledged());
        assertTrue(PremiumUtils.isPremium(activity));
        // The activity finishes only after a delay, so it is still open here and finishing after
        // three more seconds.
        assertFalse(activity.isFinishing());
        idle(3);
        assertTrue(activity.isFinishing());
        assertEquals("purchase", resultValue(activity));
        // "from" echoes the caller's "fromActivity".
        assertEquals("Watermark", shadowOf(activity).getResultIntent().getStringExtra("from"));
    }

    private static String shownDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog must still be showing.
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void failedPurchaseFlowShowsErrorDialog() throws Exception {
        offerProducts();
        buildManagerLikeSplash();
        PurchasePremiumActivity activity = start("NoDialog");

        tap(activity.findViewById(R.id.monthly_plan_lay));

        // The library's error dialog says "No purchase found." whatever the billing error was.
        assertEquals("No purchase found.", shownDialogMessage());
        assertFalse(PremiumUtils.isPremium(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void restoreMarksOwnedProductAndFinishes() throws Exception {
        offerProducts();
        buildManagerLikeSplash();
        // Registered after the manager is built, so only the restore query finds it.
        BillingClient.addTestPurchase(owned(YEARLY));
        PurchasePremiumActivity activity = start("NoDialog");

        tap(activity.findViewById(R.id.btn_restorePurchase));

        // The restored yearly plan's label changes to "Restored".
        assertEquals("Restored", text(activity, R.id.trial_txt_yearly));
        idle(3);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void restoreWithoutPurchasesShowsNoPurchaseFound() throws Exception {
        offerProducts();
        buildManagerLikeSplash();
        PurchasePremiumActivity activity = start("NoDialog");

        tap(activity.findViewById(R.id.btn_restorePurchase));

        assertEquals("No purchase found.", shownDialogMessage());
        idle(3);
        // With nothing to restore, the activity stays open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void closeForNoDialogCallerReturnsOk() {
        PurchasePremiumActivity activity = start("NoDialog");

        tap(activity.findViewById(R.id.btn_close));

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // A "NoDialog" caller gets RESULT_OK with no result intent at all.
        assertNull(shadowOf(activity).getResultIntent());
    }

    @Test
    public void closeOffersAdAndNoThanksReturnsNoThanks() {
        PurchasePremiumActivity activity = start("Watermark");

        tap(activity.findViewById(R.id.btn_close));

        // A "Watermark" caller gets an offer dialog instead of a finish, and the premium view is
        // hidden behind it.
        assertEquals(View.GONE, activity.findViewById(R.id.premiumViewContainer).getVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Remove watermark", ((TextView) dialog.findViewById(R.id.headertext)).getText().toString());
        dialog.findViewById(R.id.no_thanks).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("noThanks", resultValue(activity));
    }

    /** Keeps the result as the system takes it: at the first finish(); later setResult calls are not delivered. */
    public static class ResultAtFinish extends PurchasePremiumActivity {
        /**
         * Null until the first finish().
         */
        Intent delivered;

        @Override
        public void finish() {
            // isFinishing() is false only before the first finish(), so later calls cannot
            // overwrite the result kept there.
            if (!isFinishing()) delivered = shadowOf(this).getResultIntent();
            super.finish();
        }
    }

    @Test
    public void watchingLoadedAdReturnsWatchAds() {
        // Makes an ad available to load and show.
        MobileAds.setTestFill(true);
        Intent intent = new Intent().putExtra("fromActivity", "useart");
        ResultAtFinish activity = Robolectric.buildActivity(ResultAtFinish.class, intent).setup().get();

        tap(activity.findViewById(R.id.btn_close));
        ShadowDialog.getLatestDialog().findViewById(R.id.watch_ad).performClick();

        // The kept result carries "watchAds" and the caller's "useart".
        assertEquals("watchAds", activity.delivered.getStringExtra("value"));
        assertEquals("useart", activity.delivered.getStringExtra("from"));
    }

    @Test
    public void watchWithoutAdShowsFailedDialog() {
        PurchasePremiumActivity activity = start("Watermark");

        tap(activity.findViewById(R.id.btn_close));
        // No test fill was set, so no ad is available.
        ShadowDialog.getLatestDialog().findViewById(R.id.watch_ad).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Video not available", ((TextView) dialog.findViewById(R.id.header_text)).getText().toString());
        dialog.findViewById(R.id.no).performClick();
        // Dismissing the failure dialog also returns "noThanks".
        assertEquals("noThanks", resultValue(activity));
    }

    @Test
    public void queryPurchasesPrunesEachSkuTypeAndIsPremiumFollows() throws Exception {
        offerProducts();
        BillingClient.addTestPurchase(owned(LIFETIME));
        BillingClient.addTestPurchase(owned(MONTHLY));
        BillingPurchaseManager manager = buildManagerLikeSplash();
        // Never created; it only serves as a context for isPremium.
        Activity context = Robolectric.buildActivity(Activity.class).get();
        // Both owned purchases are found when the manager is built.
        assertEquals(Arrays.asList(LIFETIME, MONTHLY), skus(manager.getAllPurchases()));
        assertTrue(PremiumUtils.isPremium(context));

        BillingClient.resetTest();
        offerProducts();
        BillingClient.addTestPurchase(owned(LIFETIME));
        // After the reset only lifetime is owned. The subscription query drops the monthly
        // purchase and the in-app query keeps lifetime, so the user is still premium.
        manager.queryPurchases(BillingClient.SkuType.SUBS);
        manager.queryPurchases(BillingClient.SkuType.INAPP);
        assertEquals(Arrays.asList(LIFETIME), skus(manager.getAllPurchases()));
        assertTrue(PremiumUtils.isPremium(context));

        BillingClient.resetTest();
        offerProducts();
        // Monthly was already dropped in the second round, so one in-app query with nothing owned
        // empties the list and ends premium.
        manager.queryPurchases(BillingClient.SkuType.INAPP);
        assertTrue(manager.getAllPurchases().isEmpty());
        assertFalse(PremiumUtils.isPremium(context));
    }

    private static List<String> skus(List<PurchaseInfo> purchases) {
        List<String> skus = new ArrayList<>();
        for (PurchaseInfo purchase : purchases) skus.add(purchase.getSku());
        // Sorted so the comparison does not depend on the order the purchases were stored in.
        java.util.Collections.sort(skus);
        return skus;
    }
}
