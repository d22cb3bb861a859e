/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads 19.x), which no registry here
 * serves. There is no ad network: every load reports no fill unless a test called MobileAds.setTestFill(true).
 */
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
