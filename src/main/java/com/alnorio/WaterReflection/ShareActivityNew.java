/*
 * Shows the result screen after an image is saved. It previews the image at the path passed as the
 * "filenew" extra and offers sharing, a link to the developer's store page, and a three-face
 * rating row that drives a help, feedback or rate action. One onClick handles every bound view,
 * and selectedRating carries a face tap over to the later tap on the action button. The
 * "helpAndFeedback" preference is set when a mail chooser or store page returns with code 9999,
 * and updateHelpVisibility uses it to choose between the feedback panel and the promo view shared
 * through MainActivity.presenter. For non-premium users it loads a banner and its own
 * interstitial, and falls back to the presenter's interstitial when its own is not ready.
 */
package com.alnorio.WaterReflection;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alnorio.WaterReflection.model.MenuOptions;
import com.alnorio.WaterReflection.utility.AppUtils;
import com.alnorio.WaterReflection.utility.PremiumUtils;
import com.alnorio.WaterReflection.utility.PulseAnimator;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class ShareActivityNew extends AppCompatActivity {

    @BindView(R.id.badImage)
    ImageView badImage;
    @BindView(R.id.excellentImage)
    ImageView excellentImage;
    @BindView(R.id.goodImage)
    ImageView goodImage;
    @BindView(R.id.imageView1)
    ImageView imageView1;
    @BindView(R.id.more_apps)
    RelativeLayout more_apps;
    @BindView(R.id.share)
    RelativeLayout share;
    @BindView(R.id.ivShareApp)
    ImageView ivShareApp;
    @BindView(R.id.ivMoreApp)
    ImageView ivMoreApp;
    /**
     * Index into the MenuOptions arrays: 0 is bad, 1 is good and 2 is excellent. It starts at 0,
     * but onCreate hides the action button, so the button can only be tapped after a face has been
     * chosen.
     */
    int selectedRating = 0;
    /**
     * Fetched once in onCreate; updateHelpVisibility reads it on every resume, and markHelpShown
     * writes through prefsEditor.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    PulseAnimator animationHelper;
    LinearLayoutCompat moreAppsLayout;
    LinearLayoutCompat helpAndFeedbackLayout;
    AdView bannerAd;

    private InterstitialAd interstitialAd;
    /**
     * Taken from the launching intent's "filenew" extra; the same path feeds the Glide preview and
     * the share action.
     */
    private String imagePath;
    private AppUtils shareManager;
    @BindView(R.id.information1)
    TextView information1;
    @BindView(R.id.information2)
    TextView information2;
    @BindView(R.id.rateText)
    TextView rateText;
    @BindView(R.id.rateimage)
    ImageView rateImage;
    @BindView(R.id.rateClick)
    LinearLayout rateclick;

    @BindView(R.id.badText)
    TextView badText;
    @BindView(R.id.goodText)
    TextView goodText;
    @BindView(R.id.excellentText)
    TextView excellentText;

    @BindView(R.id.fabBack)
    ImageView fabBack;

    @BindView(R.id.fabDone)
    ImageView fabDone;

    /**
     * Called only from onCreate for non-premium users, so interstitialAd stays null for premium
     * users; showInterstitialAd checks for that. The first request is made here and further
     * requests come from the close listener.
     */
    private void initInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.
                add_idntra));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Load the next ad once the current one is closed
                AdRequest request = new AdRequest.Builder().
                        addTestDevice(getString(R.string.deviceId)).build();

                interstitialAd.loadAd(request);
            }
        });

        AdRequest request = new AdRequest.Builder().addTestDevice(getString(R.string.deviceId)).build();
        interstitialAd.loadAd(request);
    }

    /**
     * Builds the developer listing address from the moreApp string and hands it to whatever app
     * handles ACTION_VIEW for that URI.
     */
    private void openDeveloperPage() {
        String devUrl = "https://play.google.com/store/apps/developer?id=" + getResources().getString(R.string.moreApp);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(devUrl));
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 9999 is handled, and both sendFeedbackEmail and openPlayStore start with it.
        // Returning from either, whatever the resultCode, hides the help panel for good.
        switch (requestCode) {
            case 9999:
                // Returning from the mail chooser or store page
                markHelpShown();
                break;
        }
    }

    /**
     * Persists that the user reached help, feedback or rating, then refreshes the panels. apply
     * updates the in-memory preferences at once, so the read in updateHelpVisibility just after
     * already sees true.
     */
    private void markHelpShown() {
        prefsEditor.putBoolean("helpAndFeedback", true);
        prefsEditor.apply();
        updateHelpVisibility();

    }

    /**
     * Tapping a face stores its index, highlights it, shows the hidden panel and fills it from the
     * same index of every MenuOptions array, so each array needs three entries in bad, good,
     * excellent order. For example, tapping good sets 1, so the panel shows helpLabels[1] and
     * feedbackLabels[1], and the action button then opens the suggestion mail.
     */
    @OnClick({R.id.bad, R.id.excellent, R.id.good, R.id.rateClick, R.id.more_apps,R.id.share,R.id.fabDone,R.id.fabBack})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.good:
                selectedRating = 1;
                updateRatingImages();
                setInformationVisible(true);

                information1.setText(MenuOptions.helpLabels[selectedRating]);
                information2.setText(MenuOptions.feedbackLabels[selectedRating]);
                rateImage.setImageResource(MenuOptions.optionIcons[selectedRating]);
                rateText.setText(MenuOptions.rateLabels[selectedRating]);
                rateclick.setBackgroundResource(MenuOptions.optionBackgrounds[selectedRating]);
                break;
            case R.id.bad:
                selectedRating = 0;
                updateRatingImages();
                setInformationVisible(true);

                information1.setText(MenuOptions.helpLabels[selectedRating]);
                information2.setText(MenuOptions.feedbackLabels[selectedRating]);
                rateImage.setImageResource(MenuOptions.optionIcons[selectedRating]);
                rateText.setText(MenuOptions.rateLabels[selectedRating]);
                rateclick.setBackgroundResource(MenuOptions.optionBackgrounds[selectedRating]);

                break;
            case R.id.excellent:
                selectedRating = 2;
                updateRatingImages();
                setInformationVisible(true);

                information1.setText(MenuOptions.helpLabels[selectedRating]);
                information2.setText(MenuOptions.feedbackLabels[selectedRating]);
                rateImage.setImageResource(MenuOptions.optionIcons[selectedRating]);
                rateText.setText(MenuOptions.rateLabels[selectedRating]);
                rateclick.setBackgroundResource(MenuOptions.optionBackgrounds[selectedRating]);
                break;
            case R.id.more_apps:
                openDeveloperPage();
                break;
            case R.id.rateClick:
                // Help and suggestion mails both go to admin_email with the app name in the
                // subject and differ only in body and chooser title; 2 opens this app's store
                // page. All three paths use request code 9999.
                switch (selectedRating) {
                    case 0:
                        String help_subject = getString(R.string.app_name) + " 2.3.3";
                        String help_suggestion = getString(R.string.suggestion_str);
                        String help_addres = getString(R.string.admin_email);
                        sendFeedbackEmail(this, help_subject, help_suggestion, help_addres, getString(R.string.help));
                        break;
                    case 1:

                        String feedback_subject = getString(R.string.app_name) + " 2.3.3";
                        String feedback_feedback = getString(R.string.feedback_str);
                        String admin_email = getString(R.string.admin_email);
                        sendFeedbackEmail(this, feedback_subject, feedback_feedback, admin_email, getString(R.string.suggestion));
                        break;
                    case 2:
                        openPlayStore(this);
                        break;
                }
                break;
            case R.id.fabDone:
                goToMain();
                break;
            case R.id.share:
                // Shares first and then shows an interstitial for non-premium users;
                // showInterstitialAd repeats the premium check itself.
                shareManager.shareFile(this, imagePath, "image/*");
                if(!PremiumUtils.isPremium(this))
                {
                    showInterstitialAd();
                }

                break;
            case R.id.fabBack:
                onBackPressed();
                break;
        }
    }

    /**
     * Resets all three faces to their plain drawables and black labels, then swaps in the
     * highlighted drawable and colour for the selected index only, so exactly one face stands out.
     * An index outside 0 to 2 would leave all three plain.
     */
    private void updateRatingImages() {
        badImage.setImageResource(R.drawable.badsmile);
        goodImage.setImageResource(R.drawable.good);
        excellentImage.setImageResource(R.drawable.excellent);

        badText.setTextColor(ContextCompat.getColor(this, R.color.black));
        goodText.setTextColor(ContextCompat.getColor(this, R.color.black));
        excellentText.setTextColor(ContextCompat.getColor(this, R.color.black));
        switch (selectedRating) {
            case 0:
                badImage.setImageResource(R.drawable.badsmile1);
                badText.setTextColor(ContextCompat.getColor(this, R.color.box1));
                break;
            case 1:
                goodImage.setImageResource(R.drawable.good1);
                goodText.setTextColor(ContextCompat.getColor(this, R.color.box2));
                break;
            case 2:
                excellentImage.setImageResource(R.drawable.excellent1);
                excellentText.setTextColor(ContextCompat.getColor(this, R.color.box3));
                break;
        }
    }

    /**
     * Info lines and the action button always change visibility together, so the panel never shows
     * labels without its button.
     */
    private void setInformationVisible(boolean isVisible) {
        if (isVisible) {
            information1.setVisibility(View.VISIBLE);
            information2.setVisibility(View.VISIBLE);
            rateclick.setVisibility(View.VISIBLE);

        } else {
            information1.setVisibility(View.GONE);
            information2.setVisibility(View.GONE);
            rateclick.setVisibility(View.GONE);

        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing MainActivity in the task,
     * this one included, instead of stacking a new copy on top.
     */
    public void goToMain() {
        Intent mainIntent = new Intent(this, MainActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView, because it looks up the views in the
        // inflated layout.
        setContentView(R.layout.frag_done_new);
        ButterKnife.bind(this);
        imagePath = getIntent().getStringExtra("filenew");
        this.shareManager = AppUtils.getInstance();
        this.animationHelper = PulseAnimator.getInstance();
        ivShareApp.setColorFilter(ContextCompat.getColor(this,R.color.black));
        ivMoreApp.setColorFilter(ContextCompat.getColor(this,R.color.black));

        // The editor is created once here and reused by markHelpShown. onActivityResult and
        // onResume both run after onCreate, so prefs and the editor are ready when they need them.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prefsEditor = prefs.edit();
        helpAndFeedbackLayout = findViewById(R.id.lay_helpAndFeedback);
        moreAppsLayout = findViewById(R.id.moreApps);
        bannerAd = findViewById(R.id.adView);
        // A banner is requested only for non-premium users; showBannerAd also hides it when the
        // device is offline.
        if (!PremiumUtils.isPremium(this)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            bannerAd.loadAd(adRequest);
            showBannerAd(true);
        } else {
            showBannerAd(false);
        }
        // Embeds the promo view held by MainActivity.presenter, first clearing any earlier child
        // so the layout holds only one copy. Whether it is visible is decided later by
        // updateHelpVisibility.
        if (!PremiumUtils.isPremium(this) && MainActivity.presenter != null) {
            if (moreAppsLayout.getChildCount() > 0)
                moreAppsLayout.removeAllViews();
            moreAppsLayout.addView(MainActivity.presenter.getView());
        }

        setInformationVisible(false);

        // The pulse is posted to run 90 ms later on the view's queue, after onCreate has returned;
        // all three faces start together.
        badImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                animationHelper.playPulse(badImage, null);
                animationHelper.playPulse(goodImage, null);
                animationHelper.playPulse(excellentImage, null);

            }
        }, 90);

        // Glide caches both the source and the transformed image on disk and shows the loading or
        // error drawable in the preview as needed.
        Glide.with(this).load(imagePath)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_loading)
                .error(R.drawable.ic_loaderror)
                .into(imageView1);

        if(!PremiumUtils.isPremium(this)) {
            initInterstitialAd();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the shared presenter view. Android refuses to add a view that still has a
        // parent, so without this step another screen could not embed it.
        moreAppsLayout.removeAllViews();
        // These calls only request collection and finalization; the runtime decides when, or
        // whether, they run.
        System.gc();
        Runtime.getRuntime().runFinalization();
        System.runFinalization();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
        Runtime.getRuntime().runFinalization();
        System.runFinalization();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds and requests the presenter's ad when none is loaded. The check below reads
        // isAdLoaded right away, so an ad that finishes loading later appears only on a later
        // refresh.
        if (MainActivity.presenter != null && !MainActivity.presenter.isAdLoaded()) {
            MainActivity.presenter.initAd();
            MainActivity.presenter.loadAd();
        }

        updateHelpVisibility();
    }

    /**
     * Until the flag is set, the help panel shows and the promo stays hidden. Once it is set, the
     * help panel is always hidden, and the promo shows only for a connected, non-premium user
     * whose presenter ad is loaded. For example, flag true, online, and no ad loaded hides both.
     */
    private void updateHelpVisibility() {

        if (prefs.getBoolean("helpAndFeedback", false)) {
            if (PremiumUtils.isPremium(this) || !AppUtils.getInstance().isNetworkConnected(this)) {
                moreAppsLayout.setVisibility(View.GONE);
                helpAndFeedbackLayout.setVisibility(View.GONE);
            } else {
                if (MainActivity.presenter != null && MainActivity.presenter.isAdLoaded())
                    moreAppsLayout.setVisibility(View.VISIBLE);
                else
                    moreAppsLayout.setVisibility(View.GONE);
                helpAndFeedbackLayout.setVisibility(View.GONE);
            }
        } else {
            moreAppsLayout.setVisibility(View.GONE);
            helpAndFeedbackLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Addresses the mail through a mailto URI, adds subject and body as extras and opens a chooser
     * with the given title for result 9999. If no activity can take it, the exception is printed
     * and the screen stays as it was.
     */
    public void sendFeedbackEmail(Context context, String subject, String body, String to, String dialogTitle) {

        try {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", to, null));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            emailIntent.putExtra(Intent.EXTRA_TEXT, body);
            startActivityForResult(Intent.createChooser(emailIntent, dialogTitle), 9999);
        } catch (ActivityNotFoundException e) {
            // cannot send email for some reason
            e.printStackTrace();
        }

    }

    /**
     * The banner shows only when isShow is true and the network is connected; if either is false
     * it is hidden.
     */
    public void showBannerAd(boolean isShow) {

        if (AppUtils.getInstance().isNetworkConnected(this) && isShow) {
            bannerAd.setVisibility(View.VISIBLE);
        } else {
            bannerAd.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the store details address from the caller's package name and starts it for result
     * 9999, so coming back marks help as shown. Any exception from starting it is printed and
     * ignored.
     */
    public void openPlayStore(Context context) {
        Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        try {
            startActivityForResult(goToMarket, 9999);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses this activity's own interstitial when it has loaded. Otherwise, when online, it asks
     * MainActivity.presenter to show its interstitial, and does nothing if there is no presenter.
     */
    public void showInterstitialAd() {
        if (!PremiumUtils.isPremium(this)) {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                if (AppUtils.getInstance().isNetworkConnected(this)) {
                    if (MainActivity.presenter != null) {
                        MainActivity.presenter.showInterstitial();
                    }
                }

            }
        }

    }
}
