/*
 * Robolectric tests that write small PNG files into an app folder on emulated external storage,
 * open the share screen on one of them, and check what its buttons start and store. The folder
 * screen test lists that folder through an adapter that a background task builds, so the helpers
 * poll the grid until a new adapter object appears rather than idling once. Every test relies on
 * setUp recreating the folder first and on idleClicks running after it, so that a click in the
 * next test is not swallowed.
 */
package com.alnorio.WaterReflection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.alnorio.WaterReflection.model.MenuOptions;
import com.alnorio.WaterReflection.utility.ImageSaver;
import com.example.iaplibrary.BillingPurchaseManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The share screen after a save, and "my creations" listing, opening and deleting saved images. */
@RunWith(RobolectricTestRunner.class)
public class ShareAndFolderTest extends AppTestCase {
    /**
     * Folder the share and folder screens read from; it is recreated in setUp for every test, so
     * file helpers can write into it without checking.
     */
    private File dir;

    @Before
    public void setUp() throws Exception {
        // Makes the emulated external storage root exist before the app folder is made inside it.
        Environment.getExternalStorageDirectory().mkdirs();
        dir = new File(Environment.getExternalStorageDirectory(), "MirrorPhotoCollage");
        dir.mkdirs();
    }

    @After
    public void idleClicks() {
        idle(); // lets Butterknife's debouncer re-enable clicks (a static flag) before the next test
    }

    /**
     * Writes a 30x20 PNG, a 3:2 shape that no square placeholder has, and stamps its modified
     * time. The folder screen's newest-first order depends on that time, so the stamp is asserted
     * rather than silently ignored. The name may point into an existing subfolder, as with
     * "sub/inner.png".
     */
    private File image(String name, long time) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(file.setLastModified(time));
        return file;
    }

    /**
     * Opens the share screen the way the folder screen does, with the file path in the "filenew"
     * extra, and runs it to resumed.
     */
    private static ShareActivityNew share(File file) {
        Intent intent = new Intent().putExtra("filenew", file.getPath());
        return Robolectric.buildActivity(ShareActivityNew.class, intent).setup().get();
    }

    /** Waits for the AsyncTask (a real background thread) to hand the grid an adapter other than old. */
    private static FolderActivity.ImageAdapter awaitAdapter(GridView grid, Object old) throws Exception {
        // Polls up to 250 times at 20 ms, about five seconds, idling the main looper each round so
        // the task's result can be delivered. With old null it waits for the first adapter; with
        // the previous adapter it waits for the rebuild after a delete.
        for (int i = 0; i < 250 && (grid.getAdapter() == null || grid.getAdapter() == old); i++) {
            Thread.sleep(20);
            idle();
        }
        assertNotEquals(old, grid.getAdapter());
        return (FolderActivity.ImageAdapter) grid.getAdapter();
    }

    /**
     * Turns the adapter's URIs back into plain paths so they can be compared with File.getPath
     * values.
     */
    private static List<String> paths(FolderActivity.ImageAdapter adapter) {
        List<String> paths = new ArrayList<>();
        for (Uri uri : adapter.imageUris) paths.add(uri.getPath());
        return paths;
    }

    @Test
    public void shareShowsImageAndSendsItsContentUriPromoOnlyWhenNotPremium() throws Exception {
        File file = image("shared.png", 1000);
        ShareActivityNew activity = share(file);
        // Glide decodes on its own threads and fits the 30x20 image to the view (placeholders are square).
        Bitmap shown = null;
        // Waits until the shown bitmap has the file's 3:2 shape, within 3 px: for a 30x20 bitmap,
        // 20*3 - 30*2 = 0, while a 100x100 square gives 300 - 200 = 100 and keeps the loop going.
        for (int i = 0; i < 250 && (shown == null || Math.abs(shown.getHeight() * 3 - shown.getWidth() * 2) > 3); i++) {
            Thread.sleep(20);
            idle();
            shown = activity.imageView1.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) activity.imageView1.getDrawable()).getBitmap() : null;
        }
        assertTrue(Math.abs(shown.getHeight() * 3 - shown.getWidth() * 2) <= 3);

        activity.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.alnorio.WaterReflection.myfileprovider", uri.getAuthority());
        // The buffer is one byte larger than the file, so extra bytes from the provider would be
        // counted in read and break the equality with the file's contents.
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            byte[] bytes = new byte[(int) file.length() + 1];
            int read = in.read(bytes);
            assertArrayEquals(Files.readAllBytes(file.toPath()), Arrays.copyOf(bytes, read));
        }
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.alnorio.WaterReflection"));

        // Registers the lifetime product and an acknowledged purchase of it with the test billing
        // client, then builds the purchase manager so the screen sees premium. The second share
        // still carries the image but no longer adds the store text.
        BillingClient.setTestProducts(new SkuDetails("{productId:premium_lifetime,type:inapp,price_amount_micros:4990000,price_currency_code:USD}"));
        BillingClient.addTestPurchase(new Purchase("{productId:premium_lifetime,purchaseToken:t,purchaseState:1,acknowledged:true}", ""));
        BillingPurchaseManager.builder(activity).setInAppSkus(Arrays.asList("premium_lifetime")).build();
        idle();
        activity.findViewById(R.id.share).performClick();
        send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertNull(send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void eachRatingFillsItsCardAndItsButtonActsThenHelpHides() throws Exception {
        ShareActivityNew activity = share(image("rated.png", 1000));
        View help = activity.findViewById(R.id.lay_helpAndFeedback);
        assertEquals(View.VISIBLE, help.getVisibility());
        assertEquals(View.GONE, activity.rateclick.getVisibility());
        int[] faces = {R.id.bad, R.id.good, R.id.excellent};
        TextView[] labels = {activity.badText, activity.goodText, activity.excellentText};
        int[] colors = {R.color.box1, R.color.box2, R.color.box3};
        Intent[] actions = new Intent[3];
        for (int i = 0; i < 3; i++) {
            activity.findViewById(faces[i]).performClick();
            idle();
            for (int j = 0; j < 3; j++) {
                // Expected colour per label: the clicked index j == i gets its box colour, every
                // other label black.
                int color = activity.getColor(i == j ? colors[j] : R.color.black);
                assertEquals(color, labels[j].getCurrentTextColor());
            }
            assertEquals(View.VISIBLE, activity.rateclick.getVisibility());
            assertEquals(MenuOptions.helpLabels[i], activity.information1.getText().toString());
            assertEquals(MenuOptions.feedbackLabels[i], activity.information2.getText().toString());
            assertEquals(MenuOptions.rateLabels[i], activity.rateText.getText().toString());
            activity.rateclick.performClick();
            idle();
            IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(9999, started.requestCode);
            actions[i] = started.intent;
        }
        // Bad pairs the help title with suggestion_str, good pairs the suggestion title with
        // feedback_str, as asserted below; both are mailto choosers to the admin address.
        String[] titles = {activity.getString(R.string.help), activity.getString(R.string.suggestion)};
        String[] bodies = {activity.getString(R.string.suggestion_str), activity.getString(R.string.feedback_str)};
        for (int i = 0; i < 2; i++) {
            assertEquals(Intent.ACTION_CHOOSER, actions[i].getAction());
            assertEquals(titles[i], actions[i].getStringExtra(Intent.EXTRA_TITLE));
            Intent mail = actions[i].getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SENDTO, mail.getAction());
            assertEquals("mailto", mail.getScheme());
            assertEquals(activity.getString(R.string.admin_email), mail.getData().getSchemeSpecificPart());
            assertEquals(bodies[i], mail.getStringExtra(Intent.EXTRA_TEXT));
        }
        // Excellent opens the store page instead of a mail chooser.
        assertEquals(Intent.ACTION_VIEW, actions[2].getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.alnorio.WaterReflection", actions[2].getDataString());

        // Even a cancelled result from the store page hides the help block and sets the
        // "helpAndFeedback" preference.
        shadowOf(activity).receiveResult(actions[2], Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, help.getVisibility());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("helpAndFeedback", false));
        // A fresh share screen reads that preference and starts with the block gone.
        assertEquals(View.GONE, share(image("next.png", 2000)).findViewById(R.id.lay_helpAndFeedback).getVisibility());
    }

    @Test
    public void doneGoesHomeAndBackCloses() throws Exception {
        // Done starts MainActivity with CLEAR_TOP set; back finishes the screen.
        ShareActivityNew activity = share(image("done.png", 1000));
        activity.findViewById(R.id.fabDone).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The looper is idled between the two clicks so the second click is accepted.
        idle();
        activity.findViewById(R.id.fabBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void folderListsSavedImagesNewestFirstOpensAndDeletes() throws Exception {
        // Fixture: mid and twin share a timestamp, so their relative order is checked only as a
        // set. notes.txt and sub/inner.png are newer than all of them, yet the listing must leave
        // both out. The bitmap saved through ImageSaver is expected first and the oldest file
        // last, four entries in all.
        File old = image("old.png", 1_000_000), mid = image("mid.jpg", 2_000_000), twin = image("twin.jpeg", 2_000_000);
        image("notes.txt", 3_000_000);
        new File(dir, "sub").mkdirs();
        image("sub/inner.png", 4_000_000);
        String saved = ImageSaver.getInstance().saveBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), "Images");

        FolderActivity activity = Robolectric.buildActivity(FolderActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gridView1);
        FolderActivity.ImageAdapter adapter = awaitAdapter(grid, null);
        List<String> listed = paths(adapter);
        assertEquals(4, listed.size());
        assertEquals(saved, listed.get(0));
        assertEquals(new HashSet<>(Arrays.asList(mid.getPath(), twin.getPath())), new HashSet<>(listed.subList(1, 3)));
        assertEquals(old.getPath(), listed.get(3));

        // Idling lets the grid lay out its children before child 3, the oldest file, is clicked;
        // that opens the share screen with its path.
        idle();
        grid.getChildAt(3).findViewById(R.id.layout_item).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivityNew.class.getName(), open.getComponent().getClassName());
        assertEquals(old.getPath(), open.getStringExtra("filenew"));

        // Delete on child 0, the saved image, shows a confirmation dialog; yes removes the file
        // and broadcasts a media scan for its path.
        grid.getChildAt(0).findViewById(R.id.delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.do_you_want_to_delete),
                ((TextView) dialog.findViewById(R.id.tvBackDilaogTitle)).getText().toString());
        dialog.findViewById(R.id.yes).performClick();
        assertFalse(new File(saved).exists());
        // Index 0 assumes the scan is the first broadcast recorded in this test.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(saved, scan.getData().getPath());
        // The rebuilt adapter must list the remaining three in their previous order.
        assertEquals(listed.subList(1, 4), paths(awaitAdapter(grid, adapter)));

        // Idled again so the back click is not swallowed; back then finishes the folder screen.
        idle();
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }
}
