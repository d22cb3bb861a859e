package com.alnorio.WaterReflection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.example.iaplibrary.RoomTestReset;
import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Before;

import java.io.File;
import java.time.Duration;

/** What the app's screen tests share: a user who has paid nothing and no ad fill before and after each test. */
public abstract class AppTestCase {

    /**
     * Runs after each test as well, so state left by a failing test cannot reach the next class.
     */
    @Before
    @After
    public void resetBillingAndAds() throws Exception {
        RoomTestReset.resetSingletons();
        BillingClient.resetTest();
        MobileAds.setTestFill(false);
        MobileAds.setTestNativeAd(null);
    }

    static void idle() {
        // Runs only main-looper tasks that are due now; the clock does not move.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idle(long millis) {
        // Advances the main looper's clock by millis and runs what falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Fails if the view's alpha moves within three seconds, after one second for a running fade to end. */
    static void assertStaysStill(View view) {
        // The first second lets a fade that is already running finish.
        idle(1000);
        float alpha = view.getAlpha();
        // 30 checks 100 ms apart cover 3 seconds. The delta of 0 requires an exact match.
        for (int i = 0; i < 30; i++) {
            idle(100);
            assertEquals(alpha, view.getAlpha(), 0f);
        }
    }

    /** Opens an editor as HomeFragment does, on a photo that cannot be read: it closes to home with a message. */
    static void assertUnreadablePhotoClosesEditor(MainActivity main, Class<?> editor) {
        Bundle args = new Bundle();
        // This file is never created, so the editor cannot decode it.
        args.putString("path", new File(main.getCacheDir(), "none.jpg").getPath());
        main.replaceFragment(editor.getName(), HomeFragment.class.getName(), args);
        // 500 ms covers the fragment swap and the message appearing.
        idle(500);
        assertNull(main.getSupportFragmentManager().findFragmentByTag(editor.getName()));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName()).isVisible());
        assertTrue(showsText(main.getWindow().getDecorView(), main.getString(R.string.image_could_not_be_opened)));
    }

    /**
     * Depth-first over the whole tree, ignoring visibility.
     */
    static boolean showsText(View view, String text) {
        // getText may return a styled CharSequence, so the comparison uses contentEquals instead
        // of equals.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
