/*
 * Drives the mirror editor inside MainActivity under Robolectric with native graphics, and checks
 * what it draws. Each test writes a picture whose left half is red and right half blue, then opens
 * MirrorFragment through replaceFragment with that file's path. It then taps list items and
 * buttons and reads pixels back, either from the capture area or from the saved file. The helpers
 * all read the main and editor fields that open sets, so open has to run before view, click,
 * tapItem or shown. Premium state comes from a billing test product and an owned test purchase,
 * both registered before the billing manager is built.
 */
package com.alnorio.WaterReflection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.example.iaplibrary.BillingPurchaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** The mirror editor as HomeFragment opens it, on a picture whose left half is red and right half blue. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MirrorFragmentTest extends AppTestCase {
    private static final int RED = Color.RED, BLUE = Color.BLUE;
    /**
     * Reassigned by every open, so a test that reopens (the premium half of a test) works on the
     * new activity from then on.
     */
    private MainActivity main;
    private MirrorFragment editor;

    private void open(boolean premium) throws Exception {
        open(premium, 40, 30);
    }

    /**
     * Example with the default 40x30: the clip covers columns 20 to 39, which turn blue while
     * columns 0 to 19 stay red. With 400x800 the split falls at column 200.
     */
    private void open(boolean premium, int width, int height) throws Exception {
        Environment.getExternalStorageDirectory().mkdirs();
        File image = new File(Environment.getExternalStorageDirectory(), "picked.png");
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(RED);
        Canvas canvas = new Canvas(picture);
        // Without the clip, drawColor would paint the whole picture blue.
        canvas.clipRect(width / 2, 0, width, height);
        canvas.drawColor(BLUE);
        try (FileOutputStream out = new FileOutputStream(image)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The activity is built before the billing setup because the billing manager's builder
        // takes it as its context.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (premium) {
            // The product and the owned, acknowledged purchase are registered before build() so
            // the manager finds the lifetime purchase when it is created.
            BillingClient.setTestProducts(new SkuDetails("{productId:premium_lifetime,type:inapp,price_amount_micros:4990000,price_currency_code:USD}"));
            BillingClient.addTestPurchase(new Purchase("{productId:premium_lifetime,purchaseToken:t,purchaseState:1,acknowledged:true}", ""));
            BillingPurchaseManager.builder(main).setInAppSkus(Arrays.asList("premium_lifetime")).build();
        }
        idle(0);
        Bundle args = new Bundle();
        // The editor reads the picture from the "path" argument.
        args.putString("path", image.getPath());
        main.replaceFragment(MirrorFragment.class.getName(), HomeFragment.class.getName(), args);
        idle(500);
        // Looked up by the class-name tag that replaceFragment was given; the tests read
        // sourceBitmap and visibility through it.
        editor = (MirrorFragment) main.getSupportFragmentManager().findFragmentByTag(MirrorFragment.class.getName());
    }

    private View view(int id) {
        return main.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        idle(500);
    }

    /** Taps the item at a position of one of the editor's lists, through the list's own adapter. */
    private void tapItem(int listId, int position) {
        RecyclerView list = (RecyclerView) view(listId);
        MirrorFragment.ModelAdapter adapter = (MirrorFragment.ModelAdapter) list.getAdapter();
        // A holder is created and bound by hand rather than taken from the laid-out list, so any
        // position can be tapped whether or not it is on screen. The click on its thumbnail
        // reaches the adapter's own listener.
        MirrorFragment.ModelAdapter.ItemHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        holder.thumbnail.performClick();
        idle(500);
    }

    /** What the capture area shows now. */
    private Bitmap shown() {
        View area = view(R.id.mainlayout);
        // Sized from the laid-out view; Bitmap.createBitmap throws if the area still has zero
        // width or height.
        Bitmap bitmap = Bitmap.createBitmap(area.getWidth(), area.getHeight(), Bitmap.Config.ARGB_8888);
        area.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void assertColor(int expected, int actual) {
        // Compares blue, green, red and alpha in turn (shifts 0, 8, 16, 24), allowing up to 11
        // levels each. For example 0xfff50a00 passes for RED, since red and green are each off by
        // 10. The failure message is the actual colour in hex.
        for (int shift = 0; shift <= 24; shift += 8) {
            assertTrue(Integer.toHexString(actual), Math.abs((expected >> shift & 0xff) - (actual >> shift & 0xff)) < 12);
        }
    }

    private void assertShows(int x, int y, int color) {
        assertColor(color, shown().getPixel(x, y));
    }

    private Intent nextStarted(Class<?> type) {
        // getNextStartedActivity returns null when nothing was started, so the next line then
        // fails with a NullPointerException rather than an assertion message.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void modelsLayThePhotoOutMirrored() throws Exception {
        open(false);
        // Model 0 (first layout): the left half reflected onto the right.
        assertShows(80, 80, RED);
        // On a 320-pixel-wide area, x 80 and 240 fall in the left and right halves; both show red,
        // so the right half is the mirrored left half.
        assertShows(240, 80, RED);
        tapItem(R.id.recycler_view, 1);
        assertShows(80, 80, BLUE);
        assertShows(240, 80, BLUE);
        // Model 1 mirrors the blue half instead, right up to x 5.
        assertShows(5, 80, BLUE);
        // Model 9: photo, its left-right flip, photo, side by side.
        tapItem(R.id.recycler_view, 9);
        // Model 9 is not locked for a non-premium user, so the promo stays hidden.
        assertEquals(View.GONE, view(R.id.promo).getVisibility());
        int[] expected = {RED, BLUE, BLUE, RED, RED, BLUE};
        // x = 27 + 53 i gives 27, 80, 133, 186, 239 and 292: the middles of six 53-pixel strips,
        // two per copy. Red then blue is the photo; blue then red is its flip.
        for (int i = 0; i < 6; i++) assertShows(27 + 53 * i, 80, expected[i]);
    }

    @Test
    public void portraitPhotoWiderThanTheScreenFitsTheSquare() throws Exception {
        open(false, 400, 800);
        // 400x800 is scaled by 0.4 to 160x320, which keeps the 1:2 ratio and makes the height 320.
        assertEquals(160, editor.sourceBitmap.getWidth());
        assertEquals(320, editor.sourceBitmap.getHeight());
    }

    @Test
    public void unreadablePhotoClosesTheEditorWithAMessage() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(0);
        assertUnreadablePhotoClosesEditor(main, MirrorFragment.class);
    }

    @Test
    public void framesOverlayTheLayoutAndSlotZeroClears() throws Exception {
        open(false);
        // The expected frame colours are read from the resources themselves, at the same (0, 24)
        // point, instead of being written as constants.
        int frame3d = BitmapFactory.decodeResource(main.getResources(), R.drawable.mirror_3d_15).getPixel(0, 24);
        int grunge = BitmapFactory.decodeResource(main.getResources(), R.mipmap.grunge_2).getPixel(0, 24);
        click(R.id.d3);
        tapItem(R.id.frame3d, 15);
        assertShows(5, 80, frame3d);
        // Frame 15 of the 3D set covers the left strip out to at least x 30, while x 80 still
        // shows the photo.
        assertShows(30, 80, frame3d);
        assertShows(80, 80, RED);
        // Slot 0 removes the frame.
        tapItem(R.id.frame3d, 0);
        assertShows(5, 80, RED);
        click(R.id.frame);
        tapItem(R.id.framesimer, 2);
        assertShows(5, 80, grunge);
        // The grunge frame is narrower: x 5 is covered but x 30 already shows the photo.
        assertShows(30, 80, RED);
        // Choosing a model keeps the chosen frame.
        click(R.id.mirror);
        tapItem(R.id.recycler_view, 3);
        assertShows(5, 80, grunge);
        click(R.id.frame);
        tapItem(R.id.framesimer, 0);
        // Slot 0 of the frame list clears the frame here too.
        assertShows(5, 80, RED);
    }

    @Test
    public void pickedStickerIsAddedAndMoves() throws Exception {
        open(false);
        click(R.id.sticker);
        Intent picker = nextStarted(StickerLayout.class);
        StickerLayout layout = Robolectric.buildActivity(StickerLayout.class, picker).setup().get();
        GridView grid = layout.findViewById(R.id.gridGallery);
        // Position 2 of the picker grid is expected to be the sticker_3 art read below.
        grid.performItemClick(null, 2, 2);
        assertTrue(layout.isFinishing());
        // Hands the picker's result back to the editor as the system would, with the picker's own
        // result code and intent.
        shadowOf(main).receiveResult(picker, shadowOf(layout).getResultCode(), shadowOf(layout).getResultIntent());
        idle(500);
        ViewGroup stickers = (ViewGroup) view(R.id.stickertext);
        assertEquals(1, stickers.getChildCount());
        assertTrue(stickers.getChildAt(0) instanceof StickerView);
        Bitmap art = BitmapFactory.decodeResource(main.getResources(), R.drawable.sticker_3);
        // Alpha is forced to full because the on-screen result is opaque and assertColor also
        // compares alpha.
        int color = art.getPixel(art.getWidth() / 2, art.getHeight() / 2) | 0xff000000;
        assertShows(160, 120, color);
        // The down, move and up events go to the sticker layer and drag the sticker 100 pixels
        // left, from x 160 to 60.
        stickers.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160, 120, 0));
        stickers.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 120, 0));
        stickers.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 60, 120, 0));
        assertShows(60, 120, color);
        // x 150 shows the red photo again, so the sticker has left its old place.
        assertShows(150, 120, RED);
    }

    @Test
    public void lockedModelAsksNonPremiumAndAppliesForPremium() throws Exception {
        open(false);
        // Model 10 is locked for a non-premium user, so tapping it opens the purchase screen
        // instead of applying it.
        tapItem(R.id.recycler_view, 10);
        Intent purchase = nextStarted(PurchasePremiumActivity.class);
        assertEquals("useart", purchase.getStringExtra("fromActivity"));
        assertEquals(View.VISIBLE, view(R.id.promo).getVisibility());
        // A watched ad unlocks the model.
        shadowOf(main).receiveResult(purchase, Activity.RESULT_OK, new Intent().putExtra("value", "watchAds"));
        // After the ad result, the second mirror view is visible.
        assertEquals(View.VISIBLE, view(R.id.mirrorview2).getVisibility());

        // Billing and ad test state is cleared before reopening, so the premium run starts from
        // the owned purchase alone.
        resetBillingAndAds();
        open(true);
        tapItem(R.id.recycler_view, 10);
        // For a premium user the locked model applies directly and nothing is started.
        assertNull(shadowOf(main).getNextStartedActivity());
        // Model 10: flip, photo, flip.
        int[] expected = {BLUE, RED, RED, BLUE, BLUE, RED};
        // Same strips as model 9, but mirror-image: blue then red is the flip, red then blue the
        // photo.
        for (int i = 0; i < 6; i++) assertShows(27 + 53 * i, 80, expected[i]);
    }

    @Test
    public void watermarkTapOpensPurchaseAndWatchedAdHidesIt() throws Exception {
        open(false);
        assertEquals(View.VISIBLE, view(R.id.watermark_rel).getVisibility());
        click(R.id.watermark_rel);
        Intent purchase = nextStarted(PurchasePremiumActivity.class);
        assertEquals("Watermark", purchase.getStringExtra("fromActivity"));
        shadowOf(main).receiveResult(purchase, Activity.RESULT_OK, new Intent().putExtra("value", "watchAds"));
        assertEquals(View.GONE, view(R.id.watermark_rel).getVisibility());
    }

    /** Saves through "done", opens the share screen it asks for and leaves it; returns the saved picture. */
    private Bitmap saveAndOpenShare() {
        click(R.id.done);
        Intent share = nextStarted(ShareActivityNew.class);
        // The share screen is given the saved file's path in "filenew", and the file must already
        // exist.
        String saved = share.getStringExtra("filenew");
        assertTrue(saved, new File(saved).isFile());
        ShareActivityNew screen = Robolectric.buildActivity(ShareActivityNew.class, share).setup().get();
        // Its back button finishes the share screen.
        screen.findViewById(R.id.fabBack).performClick();
        assertTrue(screen.isFinishing());
        idle();
        return BitmapFactory.decodeFile(saved);
    }

    @Test
    public void doneSavesStampedForNonPremiumAndOpensShare() throws Exception {
        open(false);
        // The on-screen badge, marked here, stays out of the saved picture.
        View badge = view(R.id.watermark_rel);
        // Green and moved to the left edge, so if the badge leaked into the file it would show at
        // (5, 225) instead of red.
        badge.setBackgroundColor(Color.GREEN);
        badge.setX(0);
        Bitmap stamped = saveAndOpenShare();
        assertColor(RED, stamped.getPixel(5, 225));
        // The saved picture is 320x240.
        assertEquals(320, stamped.getWidth());
        assertEquals(240, stamped.getHeight());
        assertColor(RED, stamped.getPixel(80, 80));
        // The bottom-right corner is not plain red, so the stamp is drawn into a non-premium save.
        assertNotEquals(RED, stamped.getPixel(300, 225));
        // A second save opens a second share screen beside the one left.
        assertEquals(320, saveAndOpenShare().getWidth());

        resetBillingAndAds();
        open(true);
        // A premium user gets no badge.
        assertEquals(View.GONE, view(R.id.watermark_rel).getVisibility());
        Bitmap plain = saveAndOpenShare();
        assertEquals(320, plain.getWidth());
        // Without the stamp, the same corner stays red.
        assertColor(RED, plain.getPixel(300, 225));
    }

    @Test
    public void backClosesTheOpenListThenLeaves() throws Exception {
        open(false);
        View badge = view(R.id.watermark_image);
        main.onBackPressed();
        // The first back only hides the model list; the editor stays on screen.
        assertEquals(View.GONE, view(R.id.recycler_view).getVisibility());
        assertTrue(editor.isVisible());
        click(R.id.back);
        // The editor's own back button then removes it.
        assertFalse(editor.isAdded());
        assertStaysStill(badge);
    }
}
