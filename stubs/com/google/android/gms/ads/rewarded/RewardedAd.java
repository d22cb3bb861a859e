/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads 19.x), which no registry here
 * serves. There is no ad network: every load reports no fill unless a test called MobileAds.setTestFill(true).
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

public class RewardedAd {
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = MobileAds.hasFill();
            if (loaded) callback.onRewardedAdLoaded();
            else callback.onRewardedAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill."));
        });
    }

    /** A loaded ad opens, grants its reward and closes at once: there is nothing to watch here. */
    public void show(Activity activity, RewardedAdCallback callback) {
        if (!loaded) return;
        loaded = false;
        callback.onRewardedAdOpened();
        // Fixed type and amount here; the real ones come from the ad unit's settings.
        callback.onUserEarnedReward(new RewardItem() {
            public String getType() {
                return "reward";
            }

            public int getAmount() {
                return 1;
            }
        });
        callback.onRewardedAdClosed();
    }
}
