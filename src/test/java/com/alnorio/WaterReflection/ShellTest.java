/*
 * Robolectric tests of the app's outer screens: splash timing into MainActivity, home buttons that
 * open the gallery picker or the saved-images folder behind a storage permission check, picker
 * results that add an editor fragment with arguments, the premium purchase round trip, the privacy
 * page in SubActivity online and offline, and the exit dialog with a native ad. Tests advance the
 * main looper by fixed delays to reach each timed step and look up fragments by the class-name tag
 * they are added under.
 */
package com.alnorio.WaterReflection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.example.gallery.ui.GalleryActivity;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.alnorio.WaterReflection.model.ImageSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The app shell: splash to home, the home buttons, the privacy page and the exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest extends AppTestCase {

    /**
     * Builds MainActivity to resumed, then idle(0) runs the main-thread work already posted,
     * before a test looks for fragments or views.
     */
    private static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(0);
        return main;
    }

    /**
     * Grants or denies the storage write permission on the shadow application, which is what
     * MainActivity's checks see.
     */
    private static void grantStorage(boolean granted) {
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        else shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Returns the fragment added under the class name as tag only while it is visible; a missing
     * or hidden one gives null, so assertNotNull fails on either.
     */
    private static Fragment shown(MainActivity main, Class<?> type) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(type.getName());
        return fragment != null && fragment.isVisible() ? fragment : null;
    }

    @Test
    public void launchToHome() {
        // The splash must wait about 3000 ms: nothing has started at 2900 ms, MainActivity has at
        // 3000 ms, and the splash is then finishing.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertNotNull(App.getInstance());
        idle(2900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(100);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Feeding the splash's own intent to MainActivity mirrors a real launch; home must show
        // with the action bar hidden.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(0);
        assertNotNull(shown(main, HomeFragment.class));
        assertFalse(main.getSupportActionBar().isShowing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.mirror).getVisibility());
    }

    @Test
    public void homeButtonsRouteWithStoragePermission() {
        grantStorage(true);
        MainActivity main = startMain();
        // Each row holds the button id, the expected max_select_images and the expected
        // exact_select_images: mirror and effect allow 1 and need 1, collage allows up to 6 and
        // needs exactly 2.
        int[][] pickers = {{R.id.mirror, 1, 1}, {R.id.effect, 1, 1}, {R.id.collage, 6, 2}};
        for (int[] picker : pickers) {
            main.findViewById(picker[0]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
            assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(picker[1], intent.getIntExtra("max_select_images", 0));
            assertEquals(picker[2], intent.getIntExtra("exact_select_images", 0));
        }
        main.findViewById(R.id.mycreation).performClick();
        // My creations opens the folder screen directly, not through the picker.
        assertEquals(FolderActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeButtonAsksForStorageAndRetriesWhenGranted() {
        // With storage denied, clicking effect only requests the permission. A denied answer
        // starts nothing and shows the please-give-permission text, and a granted answer retries
        // and starts the picker without another click.
        grantStorage(false);
        MainActivity main = startMain();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        main.findViewById(R.id.effect).performClick();
        // The permission request is the only thing started, not the picker.
        assertEquals(101, shadowOf(main).getNextStartedActivityForResult().requestCode);
        assertArrayEquals(storage, shadowOf(main).getLastRequestedPermission().requestedPermissions);

        main.onRequestPermissionsResult(101, storage, new int[]{PackageManager.PERMISSION_DENIED});
        idle(0);
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertTrue(showsText(main.getWindow().getDecorView(), main.getString(R.string.pls_give_permission)));

        grantStorage(true);
        main.onRequestPermissionsResult(101, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void pickerResultOpensTheEditorWithItsArguments() throws Exception {
        // One 40x30 PNG in the cache folder stands in for every selection, used once for the
        // single-image editors and three times for the collage.
        grantStorage(true);
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> one = new ArrayList<>(Arrays.asList(image.getPath()));
        ArrayList<String> three = new ArrayList<>(Arrays.asList(image.getPath(), image.getPath(), image.getPath()));
        Object[][] cases = {{R.id.mirror, MirrorFragment.class, one}, {R.id.effect, EffectFragment.class, one},
                {R.id.collage, PhotoFragment.class, three}};
        // Each case starts a fresh MainActivity, clicks its button and answers the picker with
        // RESULT_OK and a "selected_images" list; the matching editor fragment must then be added
        // under its class name.
        for (Object[] c : cases) {
            MainActivity main = startMain();
            main.findViewById((Integer) c[0]).performClick();
            Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
            @SuppressWarnings("unchecked") ArrayList<String> picked = (ArrayList<String>) c[2];
            shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selected_images", picked));
            idle(0);
            Fragment editor = main.getSupportFragmentManager().findFragmentByTag(((Class<?>) c[1]).getName());
            assertNotNull(editor);
            // The collage editor gets the whole list under "path" plus a layout with one layer per
            // picked image, 3 here; the other editors get the single path as a string.
            if (c[1] == PhotoFragment.class) {
                assertEquals(picked, editor.getArguments().getStringArrayList("path"));
                assertEquals(3, ((ImageSettings) editor.getArguments().getSerializable("layout")).getLayers().size());
            } else {
                assertEquals(image.getPath(), editor.getArguments().getString("path"));
            }
        }
    }

    @Test
    public void goPremiumOpensPurchaseScreenAndLabelFollowsPurchase() throws Exception {
        // Registers the lifetime product with the test billing client before the splash starts.
        BillingClient.setTestProducts(new SkuDetails("{productId:premium_lifetime,type:inapp,price_amount_micros:4990000,price_currency_code:USD}"));
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        idle(3000);
        // The controller is kept so home can be paused and stopped while the purchase screen runs,
        // then restarted and resumed.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        MainActivity main = home.get();
        idle(0);
        TextView label = main.findViewById(R.id.tvPurchase);
        assertEquals(main.getString(R.string.go_premium), label.getText().toString());
        main.findViewById(R.id.llayoutGoPremium).performClick();
        Intent purchase = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(PurchasePremiumActivity.class.getName(), purchase.getComponent().getClassName());
        // The home screen passes "NoDialog" as fromActivity.
        assertEquals("NoDialog", purchase.getStringExtra("fromActivity"));
        home.pause().stop();

        // The purchase screen buys the lifetime product and answers a NoDialog caller with a bare RESULT_OK.
        BillingClient.setTestPurchaseSucceeds(true);
        PurchasePremiumActivity screen = Robolectric.buildActivity(PurchasePremiumActivity.class, purchase).setup().get();
        // Fixed idles give the purchase screen time to load before the click and to finish after
        // it.
        idle(2000);
        screen.findViewById(R.id.purchase_item_layout).performClick();
        idle(3000);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertNull(shadowOf(screen).getResultIntent());

        // The result is delivered between restart and resume, the order a real return follows;
        // once resumed, the label reads managePurchase.
        home.restart();
        shadowOf(main).receiveResult(purchase, Activity.RESULT_OK, null);
        home.resume();
        assertEquals(main.getString(R.string.managePurchase), label.getText().toString());
    }

    @Test
    public void privacyPolicyOpensWebPageInSubActivity() throws Exception {
        // The privacy link starts SubActivity with the fragment class name as the action and the
        // page URL as the "url" extra.
        MainActivity main = startMain();
        main.findViewById(R.id.tvPrivacyPolicy).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SubActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(WebviewFrag.class.getName(), intent.getAction());
        String url = main.getString(R.string.privacyPolicyUrl);
        assertEquals(url, intent.getStringExtra("url"));
        // The URL's last segment, after the final slash, must exist as an app asset; open throws
        // and fails the test otherwise, and close releases the stream.
        main.getAssets().open(url.substring(url.lastIndexOf('/') + 1)).close();

        // Online, the page fragment is visible, the web view loaded exactly that URL and the
        // no-internet text is hidden; back finishes the activity.
        SubActivity sub = Robolectric.buildActivity(SubActivity.class, intent).setup().get();
        idle(0);
        WebviewFrag page = (WebviewFrag) sub.getSupportFragmentManager().findFragmentByTag(WebviewFrag.class.getName());
        assertTrue(page.isVisible());
        assertEquals(url, shadowOf((WebView) sub.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(View.GONE, sub.findViewById(R.id.tvNoInternet).getVisibility());
        sub.onBackPressed();
        assertTrue(sub.isFinishing());

        // A null active network makes a second SubActivity show the no-internet text and load
        // nothing.
        shadowOf((ConnectivityManager) main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        SubActivity offline = Robolectric.buildActivity(SubActivity.class, intent).setup().get();
        idle(0);
        assertEquals(View.VISIBLE, offline.findViewById(R.id.tvNoInternet).getVisibility());
        assertNull(shadowOf((WebView) offline.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** A native ad with a headline, a body and one image, and none of the optional assets. */
    private static UnifiedNativeAd nativeAd(String headline, String body) {
        // The ad's only image is a plain gray drawable.
        NativeAd.Image image = new NativeAd.Image() {
            @Override public Drawable getDrawable() { return new ColorDrawable(Color.GRAY); }
        };
        // Every optional asset returns null, so the dialog's handling of absent fields is what the
        // test sees.
        return new UnifiedNativeAd() {
            @Override public VideoController getVideoController() { return new VideoController(); }
            @Override public List<NativeAd.Image> getImages() { return Collections.singletonList(image); }
            @Override public String getHeadline() { return headline; }
            @Override public String getBody() { return body; }
            @Override public String getCallToAction() { return null; }
            @Override public NativeAd.Image getIcon() { return null; }
            @Override public String getPrice() { return null; }
            @Override public String getStore() { return null; }
            @Override public Double getStarRating() { return null; }
            @Override public String getAdvertiser() { return null; }
            @Override public void destroy() { }
        };
    }

    /**
     * Test fill and the native ad are set before back is pressed so the exit dialog loads this ad.
     */
    @Test
    public void backOnHomeAsksBeforeExitWithANativeAd() {
        MainActivity main = startMain();
        MobileAds.setTestFill(true);
        MobileAds.setTestNativeAd(nativeAd("Lakes", "Calm water"));
        main.onBackPressed();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup ad = dialog.findViewById(R.id.adlayout);
        assertTrue(showsText(ad, "Lakes"));
        assertTrue(showsText(ad, "Calm water"));
        // Media and icon are expected gone, while price, store, stars and advertiser stay
        // invisible and keep their space.
        assertEquals(View.GONE, ad.findViewById(R.id.ad_media).getVisibility());
        assertEquals(View.GONE, ad.findViewById(R.id.ad_app_icon).getVisibility());
        for (int id : new int[]{R.id.ad_price, R.id.ad_store, R.id.ad_stars, R.id.ad_advertiser}) {
            assertEquals(View.INVISIBLE, ad.findViewById(id).getVisibility());
        }
        // Cancel closes the dialog within 300 ms, empties the ad container and leaves the activity
        // running.
        dialog.findViewById(R.id.cancel).performClick();
        idle(300);
        assertFalse(dialog.isShowing());
        assertEquals(0, ad.getChildCount());
        assertFalse(main.isFinishing());

        // A second back shows the same dialog instance again, and after idling the ad's text is
        // back in the container.
        main.onBackPressed();
        assertTrue(dialog.isShowing());
        idle();
        assertTrue(showsText(ad, "Lakes"));
        // Yes dismisses the dialog at once, but the activity must still be running after 100 ms
        // and finishing only after 200 ms.
        dialog.findViewById(R.id.yes).performClick();
        assertFalse(dialog.isShowing());
        idle(100);
        assertFalse(main.isFinishing());
        idle(100);
        assertTrue(main.isFinishing());
    }
}
