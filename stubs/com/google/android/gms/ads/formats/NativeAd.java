/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads 19.x), which no registry here
 * serves. There is no ad network: every load reports no fill unless a test called MobileAds.setTestFill(true).
 */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
