/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads 19.x), which no registry here
 * serves. There is no ad network: every load reports no fill unless a test called MobileAds.setTestFill(true)
 * and MobileAds.setTestNativeAd(ad); then the load hands that ad, whose content the test made, to the listener.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loadedListener;
    private final AdListener listener;

    private AdLoader(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loadedListener, AdListener listener) {
        this.loadedListener = loadedListener;
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            UnifiedNativeAd ad = MobileAds.hasFill() ? MobileAds.getTestNativeAd() : null;
            if (ad != null && loadedListener != null) loadedListener.onUnifiedNativeAdLoaded(ad);
            else if (listener != null) listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        });
    }

    public static class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loadedListener;
        private AdListener listener;

        /**
         * Context and ad unit id are ignored here, unlike the real builder, which loads ads for
         * that unit.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loadedListener) {
            this.loadedListener = loadedListener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(loadedListener, listener);
        }
    }
}
