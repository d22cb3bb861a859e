package com.alnorio.WaterReflection;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.example.iaplibrary.RoomTestReset;
import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Before;

import java.time.Duration;

/** What the app's screen tests share: a user who has paid nothing and no ad fill before and after each test. */
public abstract class AppTestCase {

    @Before
    @After
    public void resetBillingAndAds() throws Exception {
        RoomTestReset.resetSingletons();
        BillingClient.resetTest();
        MobileAds.setTestFill(false);
        MobileAds.setTestNativeAd(null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
