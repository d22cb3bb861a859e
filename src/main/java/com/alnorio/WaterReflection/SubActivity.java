/*
 * Hosts one fragment chosen by the launching intent's action string, which is passed with the
 * intent's extras to replaceFragment. The toolbar is installed as the action bar with an up arrow
 * and then hidden. A banner is requested only when the network is available, the action is not
 * WebviewFrag's class name and the user is not premium; otherwise it is hidden.
 */
package com.alnorio.WaterReflection;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnorio.WaterReflection.utility.PremiumUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class SubActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.adView)
    AdView adView;

    private String action;


    /**
     * When the WebviewFrag tagged with its class name reports canGoBack, back is handed to its
     * finishHostActivity; in every other case the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        Object fragment = getSupportFragmentManager().findFragmentByTag(WebviewFrag.class.getName());
        if(fragment instanceof WebviewFrag && ((WebviewFrag) fragment).canGoBack())
        {
            ((WebviewFrag) fragment).finishHostActivity();
        }
        else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().hide();

        // The action must be present, because it both picks the fragment and turns off the banner
        // for the web view.
        action = getIntent().getAction();
        Bundle extras = this.getIntent().getExtras();
        if (isNetworkAvailable(this) && !action.equals(WebviewFrag.class.getName())) {

            if (!PremiumUtils.isPremium(this)) {
                if (!PremiumUtils.isPremium(this)) {
                    adView.setVisibility(View.VISIBLE);
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.deviceId)).build();
                    adView.loadAd(adRequest);
                } else
                    adView.setVisibility(View.GONE);
            } else
                adView.setVisibility(View.GONE);
        } else
            adView.setVisibility(View.GONE);


        replaceFragment(action, null, extras);
    }
}
