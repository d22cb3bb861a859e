/*
 * Starts app-wide services when the process launches: it publishes itself in a static field for
 * global lookup, initializes the Mobile Ads SDK with the configured app id, builds a key from five
 * trimmed string resources, and clears Glide's disk cache on a new background thread.
 */
package com.alnorio.WaterReflection;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.MobileAds;

public class App extends Application {
    public static App instance;
    SharedPreferences preferences;

    Runnable clearDiskCacheTask = new Runnable() {
        @Override
        public void run() {
            // Glide only allows its disk cache to be cleared off the main thread, hence the
            // separate thread started in onCreate.
            Glide.get(App.this).clearDiskCache();
        }
    };

    /**
     * Null until onCreate has run.
     */
    public static synchronized App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        MobileAds.initialize(this, getString(R.string.admobAdId));
        String key = getResources().getString(R.string.key1).trim();
        key += getResources().getString(R.string.key2).trim();
        key += getResources().getString(R.string.key3).trim();
        key += getResources().getString(R.string.key4).trim();
        key += getResources().getString(R.string.key5).trim();
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = preferences.edit();
        new Thread(clearDiskCacheTask).start();
    }

}
