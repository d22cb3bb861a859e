/*
 * Runs the app's home screen, where each menu tap records the chosen action in the static pickMode
 * and then goes through openGallery. openGallery checks storage permission and opens
 * GalleryActivity (request 501) or FolderActivity. onActivityResult then reads pickMode to send
 * the picked paths to MirrorFragment, EffectFragment or PhotoFragment, showing an interstitial
 * afterwards for non-premium users. Ads are hidden for premium users throughout: the banner, an
 * interstitial that reloads itself, and a native ad shown inside the exit dialog. The native ad
 * and adContainer are shared by buildExitDialog, loadNativeAd and the dialog buttons. The premium
 * screen is opened with request 1923, and its result updates the purchase label.
 */
package com.alnorio.WaterReflection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.example.gallery.ui.GalleryActivity;
import com.alnorio.WaterReflection.model.ImageSettings;
import com.alnorio.WaterReflection.model.LayoutCatalog;
import com.alnorio.WaterReflection.utility.AppUtils;
import com.alnorio.WaterReflection.utility.PremiumUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment implements View.OnClickListener {
    // Action that opened the picker: 1 mirror, 2 effect, 3 privacy policy, 4 collage, 6 my creations.
    public static int pickMode;
    LinearLayout mirrorButton;
    MainActivity mainActivity;
    InterstitialAd interstitialAd;
    AdView bannerAdView;
    /**
     * Built on the first showExitDialog call and reused on later calls.
     */
    AlertDialog exitDialog = null;
    /**
     * The ad slot inside the exit dialog layout; it is assigned in buildExitDialog, so it stays
     * null until the dialog has been built once, and the native ad load callback fills it.
     */
    RelativeLayout adContainer;
    // A native ad displayed on the screen.
    UnifiedNativeAd nativeAd;
    TextView mirrorLabel;
    TextView collageLabel;
    TextView effectLabel;
    TextView myCreationLabel;
    TextView photoWaterLabel;
    TextView reflectionLabel;
    TextView privacyPolicyLabel;
    TextView purchaseLabel;
    LinearLayout goPremiumLayout;



    /**
     * Binds every asset of a loaded native ad to the views of the inflated ad_unified layout and
     * then registers the ad with that view; loadNativeAd calls it before the view is put into
     * adContainer.
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd,
                                      UnifiedNativeAdView adView) {
        // Set the media view.

        VideoController videoController = nativeAd.getVideoController();

        videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImageView = adView.findViewById(R.id.ad_image);



        // Video ads use the MediaView and hide the plain image; otherwise the first image of the
        // ad is shown and the MediaView is hidden.
        if(videoController.hasVideoContent()) {

            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);

        }else{

            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            mainImageView.setImageDrawable(nativeAd.getImages().get(0).getDrawable());
        }



        // Set other ad assets.

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));


        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // These assets aren't guaranteed to be in every NativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.getIcon() == null) {
            // A missing icon is removed from the layout (GONE), while the other optional assets
            // below are only made INVISIBLE, so they keep their space.
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }



        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Called after all asset views are set, so the ad is registered with a fully populated
        // view.
        adView.setNativeAd(nativeAd);
    }
    /**
     * Requests one unified native ad for the exit dialog; the result replaces whatever adContainer
     * holds, so the caller must have built the dialog first, which buildExitDialog ensures by
     * assigning adContainer before calling this.
     */
    private void loadNativeAd() {

        AdLoader.Builder builder = new AdLoader.Builder(getActivity(), getString(R.string.nativeadd));


        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {


            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd loadedAd) {

                Context activity = getActivity();

                // The load can finish after the fragment has detached; in that case the ad is
                // dropped and no view is touched.
                if(activity==null) return;

                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_unified, null);

                // Any earlier ad still held (for example one loaded the previous time the dialog
                // was shown) is stopped if its video is playing and then destroyed before the new
                // one is stored.
                if (nativeAd != null) {
                    // Destroy the previous ad before replacing it.

                    if(nativeAd.getVideoController().hasVideoContent()){
                        if(nativeAd.getVideoController().getPlaybackState()==VideoController.PLAYBACK_STATE_PLAYING){
                            nativeAd.getVideoController().stop();
                        }
                    }
                    nativeAd.destroy();
                    nativeAd = null;


                }

                nativeAd = loadedAd;

                populateNativeAdView(loadedAd, adView);


                // Clearing first means the container only ever holds one ad view.
                adContainer.removeAllViews();
                adContainer.addView(adView);

            }

        });


        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");

        // Video ads start with sound on.
        VideoOptions.Builder videoOptions = new VideoOptions.Builder()
                .setStartMuted(false);


        builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions.build()).build());

        // Failures are ignored, so the dialog simply shows whatever the container last held, which
        // is empty after a button has cleared it.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        };

        AdLoader adLoader = builder.withAdListener(adListener).build();

        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);


    }


    /**
     * The banner loads and shows only when a network is up and the user is not premium; in every
     * other case it is hidden.
     */
    private void updateBannerAd(boolean isNetworkConnected){
        if(isNetworkConnected&&!PremiumUtils.isPremium(getActivity())) {
            AdRequest adRequest = new AdRequest.Builder().build();
            bannerAdView.loadAd(adRequest);
            bannerAdView.setVisibility(View.VISIBLE);
        }else{
            bannerAdView.setVisibility(View.GONE);
        }
    }

    /**
     * Request code 1923 ties the result back to the premium branch of onActivityResult.
     */
    private void openPremiumPurchase(){
        Intent intent = new Intent(getActivity(), PurchasePremiumActivity.class);
        intent.putExtra("fromActivity","NoDialog");
        startActivityForResult(intent, 1923);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            // 101 is the code that PermissionHelper.ensureStoragePermission uses; when it is
            // granted, openGallery runs again with the pickMode that was set before the request.
            case 101:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    openGallery();
                else {
                    String errorMessage = getActivity().getString(R.string.pls_give_permission);
                    // The denial message is anchored on the mirror button, so this needs
                    // onCreateView to have run.
                    Snackbar.make(mirrorButton,errorMessage , Snackbar.LENGTH_SHORT).show();
                }
                break;
            case 105:{
                // A grant for 105 needs no action here; only a denial is reported.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    String errorMessage = getActivity().getString(R.string.pls_give_wake_permission);
                    Snackbar.make(mirrorButton,errorMessage , Snackbar.LENGTH_SHORT).show();
                }
                break;
            }

        }
    }
    @Override
    public void onResume() {
        super.onResume();

        // Only ever switches the label to the manage text; it is not switched back here when
        // premium is absent.
        if(PremiumUtils.isPremium(getActivity())){
            purchaseLabel.setText(R.string.managePurchase);
        }

    }

    /**
     * Does nothing for pickMode 3 or any other value. When permission is missing, the helper
     * starts a request and this returns; the 101 callback calls it again after a grant.
     */
    public void openGallery() {

        Intent intent;
        boolean permissionCheck;
        switch (pickMode) {
            // Mirror and effect both pick exactly one image, so list.get(0) in onActivityResult is
            // the only path.
            case 1:
            case 2:
                permissionCheck = PermissionHelper.getInstance().ensureStoragePermission(getActivity());
                if (!permissionCheck) return;
                intent = new Intent(getActivity(),
                        GalleryActivity.class);
                intent.putExtra("is_multi_select", true);
                intent.putExtra("max_select_images", 1);
                intent.putExtra("exact_select_images", 1);
                startActivityForResult(intent, 501);
                break;
            // Collage passes 6 as max_select_images and 2 as exact_select_images to the gallery.
            case 4:
                permissionCheck = PermissionHelper.getInstance().ensureStoragePermission(getActivity());
                if (!permissionCheck) return;
                intent = new Intent(getActivity(),
                        GalleryActivity.class);
                intent.putExtra("is_multi_select", true);
                intent.putExtra("max_select_images", 6);
                intent.putExtra("exact_select_images", 2);
                startActivityForResult(intent, 501);
                break;
            // My creations only browses saved files, so no result is awaited.
            case 6:
                permissionCheck = PermissionHelper.getInstance().ensureStoragePermission(getActivity());
                if (!permissionCheck) return;
                intent = new Intent(getActivity(),
                        FolderActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }

    /**
     * Returns true when the mobile or Wi-Fi network reports CONNECTED, and updates the banner to
     * match as a side effect, so bannerAdView must already be assigned.
     */
    public boolean hasNetworkConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED || connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
            updateBannerAd(true);
            return true;
        }
        updateBannerAd(false);
        return false;
    }
    /**
     * Three cases: a built dialog that is not showing gets a fresh ad (non-premium only) and is
     * shown; a dialog that is already showing is left alone; a missing dialog is built, which
     * loads the ad itself, and then shown.
     */
    public void showExitDialog(){
        if(exitDialog!=null&&!exitDialog.isShowing()) {
            if (!PremiumUtils.isPremium(getActivity())) {
                loadNativeAd();
            }
        }else if(exitDialog!=null){
            return;
        }else{
            buildExitDialog();
        }
        exitDialog.show();
    }
    public void buildExitDialog(){

        AlertDialog.Builder builder= new AlertDialog.Builder(getActivity());
        // Not cancelable, so the dialog can only be closed by its two buttons, and each of them
        // releases the native ad.
        builder.setCancelable(false);
        View view = View.inflate(getActivity(), R.layout.dialogexit,null);
        builder.setView(view);
        CardView exitButton = view.findViewById(R.id.yes);
        CardView cancelButton = view.findViewById(R.id.cancel);
        adContainer = view.findViewById(R.id.adlayout);


        // The load is started here, after adContainer is set, because the load callback writes
        // into it.
        if(!PremiumUtils.isPremium(getActivity())){
            loadNativeAd();
        }

        // Exit releases the ad, closes the dialog and then finishes the activity 200 ms later,
        // giving the dismiss time to run first.
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (nativeAd != null) {

                    if(nativeAd.getVideoController().hasVideoContent()){
                        if(nativeAd.getVideoController().getPlaybackState()==VideoController.PLAYBACK_STATE_PLAYING){
                            nativeAd.getVideoController().stop();
                        }
                    }
                    nativeAd.destroy();
                    nativeAd = null;


                }

                adContainer.removeAllViews();
                exitDialog.dismiss();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        getActivity().supportFinishAfterTransition();
                    }
                }, 200);


            }
        });
        // Cancel performs the same cleanup without finishing, so the next showExitDialog takes the
        // reload branch.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (nativeAd != null) {

                    if(nativeAd.getVideoController().hasVideoContent()){
                        if(nativeAd.getVideoController().getPlaybackState()==VideoController.PLAYBACK_STATE_PLAYING){
                            nativeAd.getVideoController().stop();
                        }
                    }
                    nativeAd.destroy();
                    nativeAd = null;


                }
                adContainer.removeAllViews();
                exitDialog.dismiss();

            }
        });

        // Assigned last, after both listeners are attached; the listeners read exitDialog only
        // when tapped, by which time it is set.
        exitDialog= builder.create();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful gallery picks reach the routing below; any other request code with
        // non-null data falls to the premium branch.
        if (resultCode == Activity.RESULT_OK && requestCode == 501) {
            if (data != null && data.getExtras() != null) {
                if (data.getExtras().containsKey("selected_images")) {
                    ArrayList<String> list = data.getExtras().getStringArrayList("selected_images");
                    // An empty or missing list does nothing, and the screen stays on home.
                    if (list != null && list.size() > 0) {
                        if (pickMode == 1) {
                            Bundle bundle = new Bundle();
                            bundle.putString("path", list.get(0));
                            ((BaseActivity) getActivity()).replaceFragment(MirrorFragment.class.
                                            getName(),
                                    getTag(), bundle);
                            // The fragment is replaced before any ad is shown, and premium users
                            // skip ads entirely.
                            if (PremiumUtils.isPremium(getActivity())) return;
                            if (interstitialAd!=null&&interstitialAd.isLoaded()) {
                                interstitialAd.show();
                            }else{
                                // When this fragment's interstitial is not ready, MainActivity's
                                // presenter is asked to show one instead, but only with a network
                                // and a presenter present.
                                if (AppUtils.getInstance().isNetworkConnected(getActivity())&&
                                        MainActivity.presenter!=null) {
                                    MainActivity.presenter.showInterstitial();
                                }
                            }
                        } else if (pickMode == 2) {
                            Bundle bundle = new Bundle();
                            bundle.putString("path", list.get(0));
                            ((BaseActivity) getActivity()).replaceFragment(EffectFragment.class.
                                            getName(),
                                    getTag(), bundle);
                            if (PremiumUtils.isPremium(getActivity())) return;
                            if (interstitialAd!=null&&interstitialAd.isLoaded()) {
                                interstitialAd.show();
                            }else{
                                if (AppUtils.getInstance().isNetworkConnected(getActivity())&&
                                        MainActivity.presenter!=null) {
                                    MainActivity.presenter.showInterstitial();
                                }
                            }
                        } else if (pickMode == 4) {
                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList("path", list);
                            DisplayMetrics metrics = new DisplayMetrics();
                            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                            // The layouts are chosen by how many images were picked; with 3 paths
                            // the first layout that has 3 cells is sent to PhotoFragment along
                            // with the full list.
                            List<ImageSettings> layouts = LayoutCatalog.getInstance(metrics).getLayoutsByCellCount(list.size());
                            bundle.putSerializable("layout", layouts.get(0));
                            ((BaseActivity) getActivity()).replaceFragment(PhotoFragment.class.
                                            getName(),
                                    getTag(), bundle);
                        }
                    }
                }
            }
        }else if (data != null && requestCode==1923){
            // The purchase screen signals a purchase with value "purchase", compared ignoring
            // case; a missing extra leaves value empty, so nothing changes, and the label is
            // updated only if premium status is now confirmed.
            if (resultCode==Activity.RESULT_OK) {
                String value="";
                if(data.hasExtra("value")){
                    value=data.getStringExtra("value");
                }


                if(value.equalsIgnoreCase("purchase")){
                    if(PremiumUtils.isPremium(getActivity())){
                        purchaseLabel.setText(R.string.managePurchase);
                    }
                }
            }

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mirror:
                // pickMode must be set before openGallery, which reads it, as does the later
                // result.
                pickMode = 1;
                openGallery();
                break;
            case R.id.effect:
                pickMode = 2;
                openGallery();
                break;
            case R.id.collage:
                pickMode = 4;
                openGallery();
                break;
            case R.id.mycreation:
                pickMode = 6;
                openGallery();
                break;
            case R.id.tvPrivacyPolicy:
                // Privacy policy opens a web page, so the picker is never used for it.
                pickMode = 3;
                ((BaseActivity) getActivity()).startSubActivity(WebviewFrag.class.getName(), WebviewFrag.createArguments(getString(R.string.privacyPolicyUrl)));
                break;
            case R.id.llayoutGoPremium:
                openPremiumPurchase();
                break;
        }
    }

    /**
     * Builds the menu. The banner must be found before hasNetworkConnection runs, because that
     * call shows or hides it. The interstitial is loaded here so it can be ready when an image is
     * picked.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_new, container, false);
        mainActivity = (MainActivity) getActivity();
        // Casting requires the host to be MainActivity; its own ad is hidden while this screen is
        // shown.
        mainActivity.setAdVisible(false);

        bannerAdView = view.findViewById(R.id.adView);

        hasNetworkConnection();

        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getResources().getString(R.string.add_idntra));
        // After each close the next interstitial is requested at once (non-premium only), so one
        // is usually ready for the next pick.
        interstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                super.onAdClosed();

                if (!PremiumUtils.isPremium(getActivity())) {
                    String deviceId = getResources().getString(R.string.deviceId);
                    interstitialAd.loadAd(new AdRequest.Builder().addTestDevice(deviceId).build());

                }

            }
        });

        if (!PremiumUtils.isPremium(getActivity())) {
            String deviceId = getResources().getString(R.string.deviceId);
            interstitialAd.loadAd(new AdRequest.Builder().addTestDevice(deviceId).build());

        }

        RelativeLayout stickerText = view.findViewById(R.id.stickertext);

        mirrorButton = view.findViewById(R.id.mirror);
        mirrorButton.setOnClickListener(this);

        LinearLayout collageButton = view.findViewById(R.id.collage);
        collageButton.setOnClickListener(this);

        LinearLayout effectButton = view.findViewById(R.id.effect);
        effectButton.setOnClickListener(this);

        LinearLayout mycreationButton = view.findViewById(R.id.mycreation);
        mycreationButton.setOnClickListener(this);

        mirrorLabel= view.findViewById(R.id.tvMirror);
        collageLabel=view.findViewById(R.id.tvCollage);

        goPremiumLayout=view.findViewById(R.id.llayoutGoPremium);

        effectLabel=view.findViewById(R.id.tvEffect);
        myCreationLabel=view.findViewById(R.id.tvMyCreation);
        privacyPolicyLabel=view.findViewById(R.id.tvPrivacyPolicy);
        privacyPolicyLabel.setOnClickListener(this);

        goPremiumLayout.setOnClickListener(this);

        purchaseLabel= view.findViewById(R.id.tvPurchase);
        photoWaterLabel= view.findViewById(R.id.tvPhotoWater);
        reflectionLabel=view.findViewById(R.id.tvReflection);

        // The same typeface from the app assets is applied to every label.
        Typeface myTypeFace= Typeface.createFromAsset(getActivity().getAssets(),"GIL_Sans_MT.TTF");

        mirrorLabel.setTypeface(myTypeFace);
        collageLabel.setTypeface(myTypeFace);
        effectLabel.setTypeface(myTypeFace );
        myCreationLabel.setTypeface(myTypeFace );
        privacyPolicyLabel.setTypeface(myTypeFace );
        purchaseLabel.setTypeface(myTypeFace );
        photoWaterLabel.setTypeface(myTypeFace );
        reflectionLabel.setTypeface(myTypeFace );


        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float density = this.getResources().getDisplayMetrics().density;
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
