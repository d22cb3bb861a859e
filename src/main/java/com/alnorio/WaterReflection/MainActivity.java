/*
 * Hosts the app's fragments and its ads. onCreate stores the new ad presenter in the static
 * presenter field and preloads an interstitial for non-premium users, reloading it after every
 * close. It then sets the banner by network state, hides the action bar, shows the home fragment,
 * and starts the presenter unless the user is premium. Back presses, activity results and
 * permission results then go to whichever of the photo, panel or home fragments is visible, each
 * found by its class-name tag.
 */
package com.alnorio.WaterReflection;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import core.app.ads.presenter.ActivityPresenter;
import core.app.ads.presenter.PresenterFactory;

import com.alnorio.WaterReflection.utility.PremiumUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends BaseActivity implements ActivityPresenter.ActivityPresenterListener {
    Toolbar toolbar;
    private ProgressDialog progressDialog;
    AdView adView;
    InterstitialAd interstitialAd;
    public static int stickerIndex=0;
    /**
     * Static, so other classes can reach it; each onCreate overwrites it with the presenter built
     * for the newest instance.
     */
    public static ActivityPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        presenter = PresenterFactory.builder(this, this).build();

        adView=findViewById(R.id.adView);


        // The listener below loads a new ad each time one is closed, so the next show has a fresh
        // ad. Premium status is checked again at that moment, so a user who has become premium
        // gets no further loads.
        interstitialAd  = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.add_idntra));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (!PremiumUtils.isPremium(MainActivity.this)) {
                    AdRequest.Builder builder = new AdRequest.Builder();
                    builder.addTestDevice(MainActivity.this.getString(R.string.deviceId));
                    interstitialAd.loadAd(builder.build());
                }
            }
        });

        if(!PremiumUtils.isPremium(MainActivity.this)) {
            AdRequest.Builder builder = new AdRequest.Builder();
            builder.addTestDevice(this.getString(R.string.deviceId));
            interstitialAd.loadAd(builder.build());
        }

        // Called for its effect on the banner, not for its return value. It must run after adView
        // is found above, because setAdVisible uses that view in both branches.
        isConnected();

        ProgressBar progressBar = findViewById(R.id.progressBar);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMax(100);
        progressDialog.setProgress(0);
        progressDialog.setIndeterminate(false);
        progressDialog.setMessage(getString(R.string.configuring));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Called on the result of getSupportActionBar() right after setSupportActionBar(toolbar), so this order must be kept.
        getSupportActionBar().hide();
        // replaceFragment is inherited; the lookups in this class find the home fragment by this
        // same class-name string.
        replaceFragment(HomeFragment.class.getName(), null, null);
        initAdPresenter();

    }


    /**
     * Premium users never reach prepare() or start(), so the presenter is built but never started
     * for them.
     */
    private void initAdPresenter(){
        if (!PremiumUtils.isPremium(this)) {
            presenter.prepare();
            presenter.start();
        }
    }




    /**
     * Returns true only when the mobile or the Wi-Fi network info exists and is CONNECTED; any
     * other network type counts as offline. For example, Wi-Fi connected with no mobile info gives
     * true and shows the banner, while both disconnected gives false and hides it.
     */
    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if ((cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) || (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED)) {
            setAdVisible(true);
            return true;
        } else {
            setAdVisible(false);
            return false;
        }
    }
    /**
     * The banner is loaded and shown only when visibility is requested and the user isn't premium,
     * so a premium user gets GONE even when online. Each call with true builds a new request and
     * loads the banner again.
     */
    public void setAdVisible(boolean isVisible) {
        int visibility;
        if (isVisible && !PremiumUtils.isPremium(this)) {
            AdRequest adRequest;
            AdRequest.Builder builder = new AdRequest.Builder();
            builder.addTestDevice(this.getString(R.string.deviceId));
            builder.addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE");
            adRequest = builder.build();
            adView.loadAd(adRequest);
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        adView.setVisibility(visibility);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only while the home fragment exists and isVisible() is true; otherwise
        // only the super call handles them.
        HomeFragment homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
        if (homeFragment != null && homeFragment.isVisible()) {
            homeFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {

        // The checks run in order: photo editor, then panel, then home. The first fragment found
        // with isVisible() true handles the back press.
        PhotoFragment photoFragment = (PhotoFragment) getSupportFragmentManager().findFragmentByTag(PhotoFragment.class.getName());
        HomeFragment homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
        PanelFragment panelFragment = (PanelFragment) getSupportFragmentManager().findFragmentByTag(PanelFragment.class.getName());

        if (photoFragment != null && photoFragment.isVisible()) {
            // When closeEditing() returns true, the back press ends here and nothing is popped.
            if (!photoFragment.closeEditing()) {
                // With no frame images the editor is left at once; otherwise a snackbar asks
                // first, and only its yes action pops the back stack.
                if (!photoFragment.hasFrameImages()) {
                    getSupportFragmentManager().popBackStack();
                } else {
                    com.alnorio.WaterReflection.utility.AppUtils.getInstance().showSnackbarAction(toolbar, getString(R.string.do_you_want_to_exit), getString(R.string.yes), new View.OnClickListener() {
                        public void onClick(View view) {
                            MainActivity.this.getSupportFragmentManager().popBackStack();

                        }
                    });
                }
            }
        } else if (panelFragment != null && panelFragment.isVisible()) {
            panelFragment.handleBackPressed();
        } else if (homeFragment == null || !homeFragment.isVisible()) {
            super.onBackPressed();
        } else {
            homeFragment.showExitDialog();
        }
    }



    @Override
    public void onPresenterDone() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        HomeFragment homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
        // Permission results go to the home fragment only while it exists and isVisible() is true.
        if (homeFragment == null || !homeFragment.isVisible()) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            homeFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }
}
