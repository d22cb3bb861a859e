/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads 19.x), which no registry here
 * serves. There is no ad network: every load reports no fill unless a test called MobileAds.setTestFill(true).
 */
package com.google.android.gms.ads;

public class VideoController {
    public static final int PLAYBACK_STATE_PLAYING = 1;

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    /**
     * Always false, unlike real video ads.
     */
    public boolean hasVideoContent() {
        return false;
    }

    public int getPlaybackState() {
        return 0;
    }

    public void stop() {
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
