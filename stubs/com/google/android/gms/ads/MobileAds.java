/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads 19.x), which no registry here
 * serves. There is no ad network: every load reports no fill unless a test called MobileAds.setTestFill(true).
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class MobileAds {
    private static boolean testFill;
    private static UnifiedNativeAd testNativeAd;

    /**
     * Does nothing here; the real call starts the SDK.
     */
    public static void initialize(Context context, String appId) {
    }

    /** Test hook of this stand-in only: lets a test make ads load, so the show/closed/reward paths run. */
    public static void setTestFill(boolean fill) {
        testFill = fill;
    }

    public static boolean hasFill() {
        return testFill;
    }

    /** Test hook of this stand-in only: the native ad, made by the test, that AdLoader hands out while fill is on. */
    public static void setTestNativeAd(UnifiedNativeAd ad) {
        testNativeAd = ad;
    }

    static UnifiedNativeAd getTestNativeAd() {
        return testNativeAd;
    }
}
