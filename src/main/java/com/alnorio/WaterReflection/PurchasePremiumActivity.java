/*
 * Shows a premium purchase screen and, unless started with fromActivity "NoDialog", offers a
 * rewarded ad as the alternative. onCreate builds the purchase presenter, adds its view and starts
 * loading the ad. Closing that view or pressing back hides it and opens a dialog to watch the ad
 * or decline. The isAdLoading and waitingForAd flags link that dialog to the load callbacks: a tap
 * during loading shows a wait dialog, and the callback then shows the ad or a failure dialog. Each
 * finish() here follows setResult(RESULT_OK), with a "value" extra of "noThanks", "watchAds" or
 * "purchase" except on the NoDialog paths.
 */
package com.alnorio.WaterReflection;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.iaplibrary.premium.PremiumPresenter;
import com.example.iaplibrary.premium.PremiumPresenterContract;
import com.alnorio.WaterReflection.utility.PremiumUtils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class PurchasePremiumActivity extends Activity implements PremiumPresenterContract.PremiumListener {
    /**
     * Picks the text of showDialog: no network, ad still loading, or ad failed to load.
     */
    public enum DialogType {
        INTERNET,
        LOADING,
        FAILED_LOADING
    }

    /**
     * Built in onCreate and released in onDestroy.
     */
    private PremiumPresenterContract iapPresenter = null;
    /**
     * The single status dialog built by showDialog; the load callback and the dialog's own button
     * dismiss it and clear this field. The watermark dialog is a separate local object.
     */
    private Dialog dialog = null;
    /**
     * Created only when fromActivity isn't "NoDialog". Within this class it is read only by the
     * load path and by showWatermarkDialog's button, and showWatermarkDialog is reached only under
     * that same condition.
     */
    private RewardedAd rewardedAd;
    /**
     * True from the start of a load until either load callback runs; the watch-now button uses it
     * to choose between the wait dialog and a failure dialog.
     */
    private boolean isAdLoading = false;
    /**
     * Set only when the user asked for the ad while it was still loading, and the load callbacks
     * act only when it is true. Each exit path clears it, so a callback that arrives late does
     * nothing.
     */
    private boolean waitingForAd = false;

    // For getting activity name
    private String fromActivity = "";

    /**
     * Runs only from onCreate. After a failure, isAdLoading is false and the ad isn't loaded, so a
     * later watch-now tap leads to the failure or no-network dialog.
     */
    private void loadRewardedAd() {
        isAdLoading = true;
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdFailedToLoad(LoadAdError loadAdError) {
                isAdLoading = false;
                if (waitingForAd) {
                    waitingForAd = false;
                    showDialog(DialogType.FAILED_LOADING);
                }
            }

            @Override
            public void onRewardedAdLoaded() {
                isAdLoading = false;
                if (waitingForAd) {
                    waitingForAd = false;
                    // The wait dialog is dismissed before the ad opens over it.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    // Confirms the ad is ready before showing it.
                    if (rewardedAd.isLoaded()) {
                        showRewardedAd();
                    }
                }
            }
        };
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
    }

    /**
     * Replaces the field with a new dialog on each call. Every type hides the yes button, leaving
     * one button labelled OK, or Cancel for the loading type, and that button ends the activity
     * with "noThanks". Example: a user taps watch-now during a load, then taps Cancel;
     * waitingForAd becomes false, so the later load result shows nothing.
     */
    private void showDialog(final DialogType type) {
        dialog = new Dialog(PurchasePremiumActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);

        dialog.setContentView(R.layout.exitalert_dialog);
        dialog.setCancelable(false);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        TextView textHeader = dialog.findViewById(R.id.header_text);
        RelativeLayout rel_header = dialog.findViewById(R.id.header_rel);

        TextView textMessage = dialog.findViewById(R.id.msg);
        Button yesButton = dialog.findViewById(R.id.yes);
        Button noButton = dialog.findViewById(R.id.no);

        Resources resources = getResources();
        noButton.setText(resources.getString(R.string.ok));

        if (type == DialogType.INTERNET) {
            textHeader.setText(resources.getString(R.string.no_network));
            textMessage.setText(getResources().getString(R.string.check_internet));
            yesButton.setVisibility(View.GONE);
        } else if (type == DialogType.LOADING) {
            textHeader.setText(resources.getString(R.string.txt_loading_ad));
            textMessage.setText(getResources().getString(R.string.txt_loading_ad_des));
            yesButton.setVisibility(View.GONE);
            noButton.setText(resources.getString(R.string.cancel));
        } else if (type == DialogType.FAILED_LOADING) {
            textHeader.setText(resources.getString(R.string.txt_failedloading_ad));
            textMessage.setText(getResources().getString(R.string.txt_failedloading_ad_des));
            yesButton.setVisibility(View.GONE);
        }

        noButton.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }

                // no thanks
                waitingForAd = false;
                Intent returnIntent = new Intent();
                returnIntent.putExtra("value", "noThanks");
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });

        // Width, height and dim amount are held in layoutParams and applied to the window only
        // after show() below.
        layoutParams.dimAmount = 0.7f;
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;

        if (dialog != null) {
            if (dialog.isShowing()) dialog.dismiss();
            dialog.show();
        }
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Shows the loaded ad with callbacks that finish the activity. Earning the reward returns
     * "watchAds" with the fromActivity value in "from", while closing the ad returns "noThanks".
     */
    private void showRewardedAd() {
        RewardedAdCallback adCallback = new RewardedAdCallback() {
            @Override
            public void onRewardedAdClosed() {

                waitingForAd = false;
                Intent returnIntent = new Intent();
                returnIntent.putExtra("value", "noThanks");
                setResult(RESULT_OK, returnIntent);
                finish();
            }

            @Override
            public void onRewardedAdFailedToShow(AdError adError) {

            }

            @Override
            public void onRewardedAdOpened() {

            }

            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {

                waitingForAd = false;
                // Finish after the reward was earned
                Intent returnIntent = new Intent();
                returnIntent.putExtra("value", "watchAds");
                returnIntent.putExtra("from", fromActivity);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        };
        rewardedAd.show(this, adCallback);
    }

    /**
     * Reached through the PremiumListener interface when the purchase view is closed. Outside
     * NoDialog, the view is hidden and the ad offer is shown instead of leaving; with NoDialog,
     * the activity returns RESULT_OK with no data.
     */
    @Override
    public void onClose() {
        if (!fromActivity.equals("NoDialog")) {
            findViewById(R.id.premiumViewContainer).setVisibility(View.GONE);
            showWatermarkDialog();
        }
        else {
            waitingForAd = false;
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onPurchaseComplete() {
        // Acts only when PremiumUtils reports premium; otherwise the screen stays open. The "from"
        // extra carries the fromActivity value back to the caller.
        if (PremiumUtils.isPremium(this)) {
            if (!fromActivity.equals("NoDialog")) {
                waitingForAd = false;
                Intent returnIntent = new Intent();
                returnIntent.putExtra("value", "purchase");
                returnIntent.putExtra("from", fromActivity);
                setResult(Activity.RESULT_OK, returnIntent);
            }
            else {
                waitingForAd = false;
                setResult(Activity.RESULT_OK);
            }
            finish();
        }
    }

    /**
     * Builds a fresh, non-cancelable dialog on each call. The local dialog shadows the field, so
     * showDialog and the load callbacks never touch it. Header and message follow fromActivity:
     * "Watermark", "Collage" and "Filter" each have their own message, and any other value gets
     * the sticker text.
     */
    public void showWatermarkDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.remove_watermark_dialog);
        dialog.setCancelable(false);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        TextView headerText = dialog.findViewById(R.id.headertext);
        TextView msgText = dialog.findViewById(R.id.remove_watermark_msg);
        Button no_thanks = dialog.findViewById(R.id.no_thanks);
        Button watch_ad = dialog.findViewById(R.id.watch_ad);

        if (fromActivity.equals("Watermark")) {
            headerText.setText(getResources().getString(R.string.remove_watermark));
            msgText.setText(getResources().getString(R.string.remove_watermark_vid_msg));
        }
        else if (fromActivity.equals("Collage")) {
            headerText.setText(getResources().getString(R.string.useart));
            msgText.setText(getResources().getString(R.string.remove_collage_vid_msg));
        }
        else if (fromActivity.equals("Filter")) {
            headerText.setText(getResources().getString(R.string.useart));
            msgText.setText(getResources().getString(R.string.remove_filter_vid_msg));
        }
        else {
            headerText.setText(getResources().getString(R.string.useart));
            msgText.setText(getResources().getString(R.string.remove_sticker_vid_msg));
        }


        no_thanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) dialog.dismiss();

                // no thanks
                waitingForAd = false;
                Intent returnIntent = new Intent();
                returnIntent.putExtra("value", "noThanks");
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });

        watch_ad.setText(getResources().getString(R.string.watchnow));
        watch_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                // Watch Ad
                if (rewardedAd.isLoaded()) {
                    showRewardedAd();
                }
                else if (isAdLoading) {
                    showDialog(DialogType.LOADING);
                    waitingForAd = true;
                }
                else {
                    showDialog(PremiumUtils.isNetworkAvailable(PurchasePremiumActivity.this) ?
                            PurchasePremiumActivity.DialogType.FAILED_LOADING :
                            PurchasePremiumActivity.DialogType.INTERNET
                    );
                }
            }
        });

        layoutParams.dimAmount = 0.7f;
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;

        if (dialog.isShowing()) dialog.dismiss();
        dialog.show();
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * The first back press from the purchase view leads to the ad offer; once that view is hidden,
     * a back press ends with "noThanks". NoDialog callers get RESULT_OK with no data.
     */
    @Override
    public void onBackPressed() {
        if (!fromActivity.equals("NoDialog")) {
            if (findViewById(R.id.premiumViewContainer).getVisibility() == View.VISIBLE) {
                findViewById(R.id.premiumViewContainer).setVisibility(View.GONE);
                showWatermarkDialog();
            }
            else {
                waitingForAd = false;
                Intent returnIntent = new Intent();
                returnIntent.putExtra("value", "noThanks");
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        }
        else {
            waitingForAd = false;
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView inflates the layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_purchase_premium);
        // The monthly, yearly and one-time product ids come from string resources, and
        // refreshPrices runs before the presenter's view is added.
        PremiumPresenter.Builder premiumBuilder = PremiumPresenter.builder(this, this);
        premiumBuilder.setMonthlySku(getResources().getString(R.string.monthly_subs));
        premiumBuilder.setYearlySku(getResources().getString(R.string.yearly_subs));
        premiumBuilder.setInAppSku(getResources().getString(R.string.onetime_sku));

        premiumBuilder.setLogo("");
        premiumBuilder.setFonts("", "");

        iapPresenter = premiumBuilder
                .build();
        iapPresenter.refreshPrices();

        RelativeLayout premiumViewContainer = findViewById(R.id.premiumViewContainer);
        premiumViewContainer.addView(iapPresenter.getView());

        // fromActivity must be read here, before the ad decision below.
        if (getIntent().getExtras() != null) {
            fromActivity = getIntent().getStringExtra("fromActivity");
        }

        // No ad is created or loaded for NoDialog, because those paths leave without offering one.
        if (!fromActivity.equals("NoDialog")) {
            rewardedAd = new RewardedAd(this,
                    getResources().getString(R.string.rewarded_ad_unit_id));

            loadRewardedAd();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter before the superclass teardown.
        iapPresenter.onDestroy();
        super.onDestroy();
    }
}
