/*
 * Lets the user pick a sticker from a grid backed by ImageAdapter and then returns to the caller
 * with RESULT_OK. The choice travels through the static stickerIndex fields of MirrorFragment,
 * EffectFragment and MainActivity, not through the result intent, which carries no extras. A
 * banner is loaded and shown only for non-premium users on a connected network.
 */
package com.alnorio.WaterReflection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alnorio.WaterReflection.utility.PremiumUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class StickerLayout extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stickerlayout);

        AdView mAdView = this.findViewById(R.id.adView);
        if (!PremiumUtils.isPremium(this)) {
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.deviceId)).addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE").build();


            mAdView.loadAd(adRequest);

        }

        // getNetworkInfo for a given type can return null when the device has no such network,
        // which is why each lookup is null-checked before its state is read.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE);
        // The banner shows only when mobile data or Wi-Fi is connected and the user is not
        // premium.
        if ((cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED)
                || (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null &&
                cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED)) {
            if (!PremiumUtils.isPremium(this))
                mAdView.setVisibility(View.VISIBLE);
            else
                mAdView.setVisibility(View.GONE);
        } else {
            mAdView.setVisibility(View.GONE);
        }



        // The grid position is used directly as the sticker index, so it must match the order in
        // which ImageAdapter supplies items.
        GridView gridview = findViewById(R.id.gridGallery);
        gridview.setAdapter(new ImageAdapter(this));

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {

                // All three statics get the same position, so whichever screen opened the picker
                // can read it once the result arrives.
                MirrorFragment.stickerIndex = position;
                EffectFragment.stickerIndex = position;
                MainActivity.stickerIndex = position;
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

    }
}
