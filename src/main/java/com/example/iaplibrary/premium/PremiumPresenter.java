/*
 * Runs a premium purchase screen for up to three products: a one-time item, a monthly subscription
 * and a yearly subscription. The Builder collects product ids, a logo drawable name and font asset
 * paths. The private constructor checks the context and listener, creates a PurchaseView wired
 * back to this presenter, applies branding, and registers itself as listener on a new
 * BillingPurchaseManager. refreshPrices fills each section from cached SkuInfo and purchase state.
 * The buy methods start purchase flows, and acknowledgement or restore marks the matching buttons
 * green and, two seconds later, tells the PremiumListener.
 */
package com.example.iaplibrary.premium;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.example.iaplibrary.BillingPurchaseManager;
import com.example.iaplibrary.BillingRepository;
import com.example.iaplibrary.ColorRes;
import com.example.iaplibrary.PurchaseManager;
import com.example.iaplibrary.StringRes;
import com.example.iaplibrary.StyleRes;
import com.example.iaplibrary.billing.PurchaseInfo;
import com.example.iaplibrary.billing.SkuInfo;
import com.example.iaplibrary.dao.SkuDetailsDao;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class PremiumPresenter implements PremiumPresenterContract, PurchaseManager.PurchaseListener {
    /**
     * Only the most recently started two-second delay is kept here. A second acknowledgement or
     * restore replaces the reference, so onDestroy can cancel only that latest timer.
     */
    private CountDownTimer countDownTimer = null;
    /**
     * Context and listener are held weakly; paths that check get() first simply do nothing once
     * the object is gone.
     */
    private WeakReference<Context> contextRef;
    private WeakReference<PremiumListener> listenerRef;
    private PurchaseViewApi view = null;
    private PurchaseManager billingManager = null;
    /**
     * A null product id hides its section in refreshPrices; the buy methods pass it on to the
     * billing manager as it is.
     */
    private String inAppSku = null;
    private String monthlySku = null;
    private String yearlySku = null;
    private String logoName = null;
    private String primaryFontPath = null;
    private String secondaryFontPath = null;
    /**
     * elapsedRealtime of the last accepted buy tap, one value shared by all three buy buttons.
     */
    private long lastClickTime = 0;

    // Maps the unit letter at the end of a billing period (e.g. P1M) to its label.
    private String getPeriodLabel(Resources resources, String period) {
        // An empty period makes charAt(-1) throw, and a null one throws on length(). Both are
        // caught, so like an unknown last letter they yield an empty string. Example: P3D ends in
        // D and returns the day label.
        try {
            switch (period.charAt(period.length() - 1)) {
                case 'D':
                    return resources.getString(StringRes.day);
                case 'W':
                    return resources.getString(StringRes.week);
                case 'M':
                    return resources.getString(StringRes.text_month);
                case 'Y':
                    return resources.getString(StringRes.text_year);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Entry point for building a presenter; the context and listener are required, everything else
     * is optional.
     */
    public static Builder builder(Context context, PremiumListener listener) {
        return new Builder(context, listener);
    }

    /**
     * Every setter returns the builder so calls chain; values left unset stay null.
     */
    public static class Builder {
        private final Context context;
        private final PremiumListener listener;
        private String inAppSku = null;
        private String monthlySku = null;
        private String yearlySku = null;
        private String logoName = null;
        private String primaryFontPath = null;
        private String secondaryFontPath = null;

        private Builder(Context context, PremiumListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setInAppSku(String inAppSku) {
            this.inAppSku = inAppSku;
            return this;
        }

        public Builder setMonthlySku(String monthlySku) {
            this.monthlySku = monthlySku;
            return this;
        }

        public Builder setYearlySku(String yearlySku) {
            this.yearlySku = yearlySku;
            return this;
        }

        public Builder setLogo(String logoName) {
            this.logoName = logoName;
            return this;
        }

        public Builder setFonts(String primaryFontPath, String secondaryFontPath) {
            this.primaryFontPath = primaryFontPath;
            this.secondaryFontPath = secondaryFontPath;
            return this;
        }

        /**
         * The null checks run in the presenter constructor, so build is where a missing context or
         * listener throws a RuntimeException.
         */
        public PremiumPresenter build() {
            return new PremiumPresenter(this);
        }
    }

    /**
     * Order matters here. The view must exist before applyBranding, which calls its setters, and
     * the billing manager is created before this presenter registers as its listener.
     */
    private PremiumPresenter(Builder builder) {
        if (builder.context == null) {
            throw new RuntimeException("Context cannot be null");
        } else if (builder.listener == null) {
            throw new RuntimeException("PremiumPresenterListener cannot be null");
        }
        this.inAppSku = builder.inAppSku;
        this.monthlySku = builder.monthlySku;
        this.yearlySku = builder.yearlySku;
        this.logoName = builder.logoName;
        this.primaryFontPath = builder.primaryFontPath;
        this.secondaryFontPath = builder.secondaryFontPath;
        // get() is called right after wrapping, while builder.context still holds a strong
        // reference, so the following calls see the context.
        this.contextRef = new WeakReference<Context>(builder.context);
        this.listenerRef = new WeakReference<PremiumListener>(builder.listener);
        this.view = new PurchaseView(this.contextRef.get(), this);
        this.applyBranding();
        this.billingManager = BillingPurchaseManager.builder(this.contextRef.get()).build();
        this.billingManager.setPurchaseListener(this);
    }

    /**
     * The logo is looked up by name among the drawables of the app's package. A blank name, a
     * collected context or an unknown name (id 0) hides the logo instead. Each non-empty font path
     * is loaded from the app's assets and handed to the view as the primary or secondary typeface.
     */
    private void applyBranding() {
        if (this.logoName != null && !this.logoName.equals("")) {
            if (this.contextRef.get() != null) {
                int logoId = this.contextRef.get().getResources().getIdentifier(this.logoName, "drawable", this.contextRef.get().getPackageName());
                if (logoId != 0) {
                    this.view.setLogo(logoId);
                } else {
                    this.view.setLogoVisibility(View.GONE);
                }
            } else {
                this.view.setLogoVisibility(View.GONE);
            }
        } else {
            this.view.setLogoVisibility(View.GONE);
        }
        if (this.primaryFontPath != null && !this.primaryFontPath.isEmpty()) {
            Typeface font = Typeface.createFromAsset(this.contextRef.get().getAssets(), this.primaryFontPath);
            this.view.setPrimaryFont(font);
        }
        if (this.secondaryFontPath != null && !this.secondaryFontPath.isEmpty()) {
            Typeface font = Typeface.createFromAsset(this.contextRef.get().getAssets(), this.secondaryFontPath);
            this.view.setSecondaryFont(font);
        }
    }

    // Ignores taps that come within 1.5 s of the previous accepted one.
    private boolean isClickAllowed() {
        // Example: an accepted tap at 10,000 ms and a next tap at 11,200 ms give 1,200 < 1,500, so
        // the tap is dropped without moving lastClickTime. A tap at 11,600 is then accepted,
        // because the window counts from the last accepted tap.
        if (SystemClock.elapsedRealtime() - this.lastClickTime < 1500) {
            return false;
        }
        this.lastClickTime = SystemClock.elapsedRealtime();
        return true;
    }

    /**
     * Checks the sku against the in-app, then monthly, then yearly id and updates only the first
     * match, setting its button to the given label in green. Returns true when a button changed
     * and false when nothing matches or the context is gone.
     */
    private boolean markPurchased(PurchaseInfo purchaseInfo, int confirmLabelResId) {
        if (this.contextRef.get() != null) {
            Resources resources = this.contextRef.get().getResources();
            if (this.inAppSku != null && this.inAppSku.equals(purchaseInfo.getSku())) {
                this.view.setInAppItemPurchaseButtonText(resources.getString(confirmLabelResId));
                this.view.setInAppItemPurchaseButtonTextColor(ContextCompat.getColor(this.contextRef.get(), ColorRes.colorGreen));
                return true;
            } else if (this.monthlySku != null && this.monthlySku.equals(purchaseInfo.getSku())) {
                this.view.setMonthlySubsPurchaseButtonText(resources.getString(confirmLabelResId));
                this.view.setMonthlySubsPurchaseButtonTextColor(ContextCompat.getColor(this.contextRef.get(), ColorRes.colorGreen));
                return true;
            } else if (this.yearlySku != null && this.yearlySku.equals(purchaseInfo.getSku())) {
                this.view.setYearlySubsPurchaseButtonText(resources.getString(confirmLabelResId));
                this.view.setYearlySubsPurchaseButtonTextColor(ContextCompat.getColor(this.contextRef.get(), ColorRes.colorGreen));
                return true;
            }
        }
        return false;
    }

    @Override
    public void close() {
        // Forwards to onClose only while the listener is still reachable.
        if (this.listenerRef.get() != null) {
            this.listenerRef.get().onClose();
        }
    }

    @Override
    public void buyInApp() {
        // Because the throttle is shared, a tap on any buy button within 1.5 s of an accepted tap
        // on another is also ignored. inapp and subs are the Play Billing product-type strings.
        if (isClickAllowed()) {
            this.billingManager.launchPurchaseFlow(this.inAppSku, "inapp");
        }
    }

    @Override
    public void buyMonthly() {
        if (isClickAllowed()) {
            this.billingManager.launchPurchaseFlow(this.monthlySku, "subs");
        }
    }

    @Override
    public void buyYearly() {
        if (isClickAllowed()) {
            this.billingManager.launchPurchaseFlow(this.yearlySku, "subs");
        }
    }

    /**
     * The error text passed in is not shown; the dialog always uses the no_purchase_found string.
     * It cannot be dismissed with back or by touching outside, and its OK button only closes it.
     */
    @Override
    public void onPurchaseError(String error) {
        if (listenerRef.get() != null) {
            AlertDialog.Builder adb = new AlertDialog.Builder(this.contextRef.get(), StyleRes.MyAlertDialogStyle);
            adb.setMessage(contextRef.get().getResources().getString(StringRes.no_purchase_found));
            adb.setCancelable(false);
            adb.setPositiveButton(this.contextRef.get().getResources().getString(StringRes.ok), new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface d, int id) {
                    d.dismiss();
                }
            });
            adb.create().show();
        }
    }

    @Override
    public void onPurchaseAcknowledged(PurchaseInfo purchaseInfo) {
        // Marks the matching button with the purchased label before the delay starts, so the green
        // state is on screen for two seconds before onPurchaseComplete runs.
        this.markPurchased(purchaseInfo, StringRes.purchased);
        // Runs 2000 ms in total with 1000 ms ticks. onTick does nothing; onFinish notifies only if
        // the listener is still reachable.
        this.countDownTimer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {}

            @Override
            public void onFinish() {
                if (listenerRef.get() != null) {
                    listenerRef.get().onPurchaseComplete();
                }
            }
        };
        this.countDownTimer.start();
    }

    @Override
    public View getView(){
        // The cast requires the PurchaseViewApi implementation created in the constructor to be an
        // Android View.
        return (View) this.view;
    }

    /**
     * Rebuilds the three sections from cached SkuInfo records and BillingRepository.isPurchased.
     * For each product, a null id hides the section, and an id without cached details leaves it
     * visible with whatever text it had. Otherwise the prices, button text and offer lines are
     * filled. Does nothing once the context is collected.
     */
    @Override
    public void refreshPrices() {
        if (this.contextRef.get() != null) {
            Resources resources = this.contextRef.get().getResources();
            BillingRepository repository = BillingRepository.getInstance(this.contextRef.get());
            SkuDetailsDao skuDetailsDao = repository.getSkuDetailsDao();
            if (this.inAppSku != null) {
                SkuInfo inAppInfo = skuDetailsDao.findBySku(this.inAppSku);
                if (inAppInfo != null) {
                    this.view.setInAppItemPurchaseLayoutVisibility(View.VISIBLE);
                    // Converts micros to units as a float and then by string concatenation:
                    // 4,990,000 becomes 4.99 and 5,000,000 becomes 5.0. The currency code, such as
                    // USD, is shown rather than a symbol.
                    float mainPrice = inAppInfo.getPriceAmountMicros() / 1000000F;
                    String currencySymbol = inAppInfo.getPriceCurrencyCode();

                    boolean isInAppPurchased = repository.isPurchased(this.inAppSku);

                    String inAppItemPriceText = resources.getString(StringRes.billed_onetime) + " " + currencySymbol + " " + mainPrice + " " + resources.getString(StringRes.lifetime_access);
                    String inAppItemPurchaseButtonText = resources.getString(isInAppPurchased ? StringRes.purchased : StringRes.buy_now);
                    int inAppItemPurchaseButtonTextColor = ContextCompat.getColor(this.contextRef.get(), ColorRes.colorGreen);

                    this.view.setInAppItemPriceText(inAppItemPriceText);
                    this.view.setInAppItemPurchaseButtonText(inAppItemPurchaseButtonText);
                    // The button turns green only when purchased; otherwise its colour is left as
                    // it was set earlier.
                    if (isInAppPurchased) {
                        this.view.setInAppItemPurchaseButtonTextColor(inAppItemPurchaseButtonTextColor);
                    }
                } else {
                    this.view.setInAppItemPurchaseLayoutVisibility(View.VISIBLE);
                }
            } else {
                this.view.setInAppItemPurchaseLayoutVisibility(View.GONE);
            }
            if (this.monthlySku != null) {
                SkuInfo monthlyInfo = skuDetailsDao.findBySku(this.monthlySku);
                if (monthlyInfo != null) {
                    this.view.setMonthlySubsLayoutVisibility(View.VISIBLE);
                    float mainMonthlyPrice = monthlyInfo.getPriceAmountMicros() / 1000000F;
                    long monthlyIntroductoryPrice = monthlyInfo.getIntroductoryPriceAmountMicros();
                    String currencySymbol = monthlyInfo.getPriceCurrencyCode();

                    boolean isMonthlyPurchased = repository.isPurchased(this.monthlySku);

                    String monthlyMainPriceText = resources.getString(StringRes.regular) + " : " + currencySymbol + " " + mainMonthlyPrice + "/" + resources.getString(StringRes.text_month);
                    String monthlyPurchaseButtonText = resources.getString(isMonthlyPurchased ? StringRes.purchased : StringRes.start_now);
                    int monthlyPurchaseButtonTextColor = ContextCompat.getColor(this.contextRef.get(), ColorRes.colorGreen);

                    this.view.setMonthlySubsPriceText(monthlyMainPriceText);
                    this.view.setMonthlySubsPurchaseButtonText(monthlyPurchaseButtonText);
                    if (isMonthlyPurchased) {
                        this.view.setMonthlySubsPurchaseButtonTextColor(monthlyPurchaseButtonTextColor);
                    }

                    // A trial offer is advertised only while the product is not purchased, and it
                    // replaces the start_now label set above.
                    if (!isMonthlyPurchased) {
                        String freeTrialPeriod = monthlyInfo.getFreeTrialPeriod().trim();
                        if (!freeTrialPeriod.isEmpty()) {
                            String freeTrialDuration = "";
                            // For P7D the trimmed length 3 exceeds 2, so substring(1, 2) gives 7
                            // and getPeriodLabel gives the day label. A period of two characters
                            // or fewer leaves the count empty.
                            if (freeTrialPeriod.length() > 2) {
                                freeTrialDuration = freeTrialPeriod.substring(1, freeTrialPeriod.length() - 1);
                            }
                            String monthlyFreeTrialButtonText = resources.getString(StringRes.try_free_for) + " " + freeTrialDuration + " " + this.getPeriodLabel(resources, freeTrialPeriod) + " " + resources.getString(StringRes.try_free_trial);
                            this.view.setMonthlySubsPurchaseButtonText(monthlyFreeTrialButtonText);
                        }
                    }

                    // An introductory price of 0 micros hides the intro line. Example: 990,000
                    // micros, period P1M and 3 cycles give intro_offer : USD 0.99/month for_first
                    // 3 month, using each label's string.
                    if (monthlyIntroductoryPrice > 0) {
                        float formattedPrice = monthlyIntroductoryPrice / 1000000F;
                        String priceFullTerm = monthlyInfo.getIntroductoryPricePeriod();
                        int introductoryPriceCycles = monthlyInfo.getIntroductoryPriceCycles();
                        String qualifier = this.getPeriodLabel(resources, priceFullTerm);
                        // An empty label means the intro period was null, empty or had an unknown
                        // unit, so the section's own unit is used instead.
                        if (qualifier.isEmpty()) {
                            qualifier = resources.getString(StringRes.text_month);
                        }
                        String monthlyIntroductoryPriceText = resources.getString(StringRes.intro_offer) + " : " + currencySymbol + " " + formattedPrice + "/" + qualifier + " " + resources.getString(StringRes.for_first) + " " + introductoryPriceCycles + " " + qualifier;
                        this.view.setMonthlySubsIntroPriceText(monthlyIntroductoryPriceText);
                    } else {
                        this.view.setMonthlySubsIntroPriceLayoutVisibility(View.GONE);
                    }
                } else {
                    this.view.setMonthlySubsLayoutVisibility(View.VISIBLE);
                }
            } else {
                this.view.setMonthlySubsLayoutVisibility(View.GONE);
            }
            if (this.yearlySku != null) {
                SkuInfo yearlyInfo = skuDetailsDao.findBySku(this.yearlySku);
                if (yearlyInfo != null) {
                    this.view.setYearlySubsLayoutVisibility(View.VISIBLE);
                    float mainYearlyPrice = yearlyInfo.getPriceAmountMicros() / 1000000F;
                    long yearlyIntroductoryPrice = yearlyInfo.getIntroductoryPriceAmountMicros();
                    String currencySymbol = yearlyInfo.getPriceCurrencyCode();

                    boolean isYearlyPurchased = repository.isPurchased(this.yearlySku);

                    String yearlyMainPriceText = resources.getString(StringRes.regular) + " : " + currencySymbol + " " + mainYearlyPrice + "/" + resources.getString(StringRes.text_year);
                    String yearlyPurchaseButtonText = resources.getString(isYearlyPurchased ? StringRes.purchased : StringRes.start_now);
                    int yearlyPurchaseButtonTextColor = ContextCompat.getColor(this.contextRef.get(), ColorRes.colorGreen);

                    this.view.setYearlySubsPriceText(yearlyMainPriceText);
                    this.view.setYearlySubsPurchaseButtonText(yearlyPurchaseButtonText);
                    if (isYearlyPurchased) {
                        this.view.setYearlySubsPurchaseButtonTextColor(yearlyPurchaseButtonTextColor);
                    }

                    // Uses the same trial rules as the monthly section, but the text starts with
                    // the count and uses the txt_days string as its unit instead of
                    // getPeriodLabel.
                    if (!isYearlyPurchased) {
                        String freeTrialPeriod = yearlyInfo.getFreeTrialPeriod().trim();
                        if (!freeTrialPeriod.isEmpty()) {
                            String freeTrialDuration = "";
                            if (freeTrialPeriod.length() > 2) {
                                freeTrialDuration = freeTrialPeriod.substring(1, freeTrialPeriod.length() - 1);
                            }

                            String yearlyFreeTrialButtonText = freeTrialDuration + " " + resources.getString(StringRes.txt_days) + " " + resources.getString(StringRes.try_free_trial);
                            this.view.setYearlySubsPurchaseButtonText(yearlyFreeTrialButtonText);
                        }
                    }

                    // Follows the same rules as the monthly intro line, with the year label as
                    // fallback when the period's unit is not recognised.
                    if (yearlyIntroductoryPrice > 0) {
                        float formattedPrice = yearlyIntroductoryPrice / 1000000F;
                        String priceFullTerm = yearlyInfo.getIntroductoryPricePeriod();
                        int introductoryPriceCycles = yearlyInfo.getIntroductoryPriceCycles();
                        String qualifier = this.getPeriodLabel(resources, priceFullTerm);
                        if (qualifier.isEmpty()) {
                            qualifier = resources.getString(StringRes.text_year);
                        }
                        String yearlyIntroductoryPriceText = resources.getString(StringRes.intro_offer) + " : " + currencySymbol + " " + formattedPrice + "/" + qualifier + " " + resources.getString(StringRes.for_first) + " " + introductoryPriceCycles + " " + qualifier;
                        this.view.setYearlySubsIntroPriceText(yearlyIntroductoryPriceText);
                    } else {
                        this.view.setYearlySubsIntroPriceLayoutVisibility(View.GONE);
                    }

                    // These flags track whether the savings banner and the approximate monthly
                    // price were filled. Whichever was not is hidden below, including when the
                    // monthly details are missing or the calculation throws.
                    boolean isBannerSet = false;
                    boolean isApproxSet = false;
                    if (this.monthlySku != null) {
                        SkuInfo monthlyInfo = skuDetailsDao.findBySku(this.monthlySku);
                        if (monthlyInfo != null) {
                            // Locale.US fixes the decimal separator to a dot so Float.parseFloat
                            // can read what DecimalFormat produced; a comma separator would make
                            // parseFloat throw.
                            java.text.DecimalFormatSymbols symbols = new java.text.DecimalFormatSymbols(Locale.US);
                            DecimalFormat df = new DecimalFormat("0.00", symbols);
                            try {
                                float mainMonthlyPrice = monthlyInfo.getPriceAmountMicros() / 1000000F;
                                // The monthly equivalent of the yearly plan is the intro yearly
                                // price if one exists, else the regular one, divided by 12 and
                                // rounded to two places. Example: 39.99 a year gives 3.3325,
                                // formatted as 3.33. Against 4.99 a month, 100 - 333 / 4.99 ≈
                                // 33.27 rounds to 33, so the banner reads save_premium, a new
                                // line, then 33%.
                                float price = yearlyIntroductoryPrice > 0 ? yearlyIntroductoryPrice / 1000000F / 12 : mainYearlyPrice / 12;
                                float priceCurrencyCorrect = Float.parseFloat(df.format(price));
                                int percent = Math.round(100 - (priceCurrencyCorrect * 100 / mainMonthlyPrice));
                                String yearlyOfferText = resources.getString(StringRes.save_premium) + "\n" + percent + "%";

                                this.view.setYearlySubsOfferText(yearlyOfferText);
                                isBannerSet = true;

                                // Uses the yearly product's currency code with the rounded monthly
                                // equivalent, e.g. (approx USD 3.33/month) with the approx and
                                // month strings.
                                String yearlyApproxPriceText = "(" + resources.getString(StringRes.approx) + " " + currencySymbol + " " + priceCurrencyCorrect + "/" + resources.getString(StringRes.text_month) + ")";
                                this.view.setYearlySubsApproxPriceText(yearlyApproxPriceText);
                                isApproxSet = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (!isBannerSet) {
                        this.view.setYearlyOfferBannerLayoutVisibility(View.GONE);
                    }
                    if (!isApproxSet) {
                        this.view.setYearlySubsApproxPriceLayoutVisibility(View.GONE);
                    }
                } else {
                    this.view.setYearlySubsLayoutVisibility(View.VISIBLE);
                }
            } else {
                this.view.setYearlySubsLayoutVisibility(View.GONE);
            }
        }
    }

    @Override
    public void restorePurchases() {
        // Requests both product types, then reads the manager's combined list; does nothing once
        // the context is collected.
        if (this.contextRef.get() != null) {
            this.billingManager.queryPurchases("inapp");
            this.billingManager.queryPurchases("subs");
            List<PurchaseInfo> purchases = this.billingManager.getAllPurchases();
            if (purchases != null && purchases.size() > 0) {
                // Each restored purchase marks its button with the restored label. Purchases whose
                // sku matches none of the three ids change nothing, yet any non-empty list still
                // starts the delayed onPurchaseComplete.
                for (PurchaseInfo purchase : purchases) {
                    this.markPurchased(purchase, StringRes.restored_successfuly);
                }
                this.countDownTimer = new CountDownTimer(2000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {}
                    @Override
                    public void onFinish() {
                        if (listenerRef.get() != null) {
                            listenerRef.get().onPurchaseComplete();
                        }
                    }
                };
                this.countDownTimer.start();
            } else {
                // A null or empty list shows the same non-cancelable no_purchase_found dialog as
                // onPurchaseError.
                AlertDialog.Builder adb = new AlertDialog.Builder(this.contextRef.get(), StyleRes.MyAlertDialogStyle);
                adb.setMessage(this.contextRef.get().getResources().getString(StringRes.no_purchase_found));
                adb.setCancelable(false);
                adb.setPositiveButton(this.contextRef.get().getResources().getString(StringRes.ok), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface d, int id) {
                        d.dismiss();
                    }
                });
                adb.create().show();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling the pending timer keeps onPurchaseComplete from firing after the screen is
        // torn down; nulling it makes a repeated call do nothing.
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }
    }
}
