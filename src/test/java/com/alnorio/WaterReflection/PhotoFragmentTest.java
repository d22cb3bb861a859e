/*
 * Opens the collage editor, PhotoFragment, inside MainActivity and checks what it does. The test
 * writes small PNG photos into the cache and passes their paths together with the first
 * LayoutCatalog template for a given cell count. Tests check the canvas layout, the photo tools,
 * the background, border and sticker panels, saving, the badge and back handling. They do so by
 * drawing single views into bitmaps and reading pixels. Open panels are reported through Boolean
 * view tags, which the tests read. view() searches only the editor's own view tree and the editor
 * is looked up once per open, so every helper depends on open having run.
 */
package com.alnorio.WaterReflection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnorio.WaterReflection.model.ImageSettings;
import com.alnorio.WaterReflection.model.LayoutCatalog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The collage editor, opened as HomeFragment opens it, on photos the test writes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoFragmentTest extends AppTestCase {
    /**
     * photo() takes this value as a request for the four-quarter photo instead of a plain colour;
     * no test uses 1 as a real colour.
     */
    private static final int QUAD = 1;
    private MainActivity main;
    private PhotoFragment editor;

    /** A 40x40 photo in one colour, or (QUAD) red, green / blue, yellow quarters. */
    private String photo(int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        // The quarters are drawn at (i % 2 * 20, i / 2 * 20): red (0,0), green (20,0), blue (0,20)
        // and yellow (20,20). Together they cover the colour-1 fill completely.
        if (color == QUAD) {
            int[] quarters = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
            for (int i = 0; i < 4; i++) {
                Bitmap q = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
                q.eraseColor(quarters[i]);
                new Canvas(b).drawBitmap(q, i % 2 * 20, i / 2 * 20, null);
            }
        }
        // The nanoTime suffix gives every photo its own file, even two of one colour in the same
        // open. The file is written into the activity's cache, so main must already exist.
        File f = new File(main.getCacheDir(), "photo" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    /** Opens the editor with one photo per colour on the first template of the given cell count. */
    private void open(int cells, int... colors) throws Exception {
        Environment.getExternalStorageDirectory().mkdirs();
        // Built before the photos because photo() writes into main's cache directory.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(0);
        ArrayList<String> paths = new ArrayList<>();
        for (int c : colors) paths.add(photo(c));
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("path", paths);
        // Always the first template with that many cells; the layout test later switches to the
        // second one from the same list.
        bundle.putSerializable("layout", layouts(cells).get(0));
        main.replaceFragment(PhotoFragment.class.getName(), HomeFragment.class.getName(), bundle);
        idle(100);
        editor = (PhotoFragment) main.getSupportFragmentManager().findFragmentByTag(PhotoFragment.class.getName());
    }

    private List<ImageSettings> layouts(int cells) {
        // The catalog is keyed on display metrics, so the templates match the screen the editor
        // runs on.
        return LayoutCatalog.getInstance(main.getResources().getDisplayMetrics()).getLayoutsByCellCount(cells);
    }

    private View view(int id) {
        // Searching from the fragment's view finds the editor's own widgets even where
        // MainActivity holds views with the same ids.
        return editor.getView().findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        idle(0);
    }

    /**
     * A pixel of the view drawn on its own: x, y up to 1 are fractions of its size, larger ones
     * pixels, negative ones pixels from the far side.
     */
    private static int pixel(View v, float x, float y) {
        Bitmap bm = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bm));
        return bm.getPixel(at(x, v.getWidth()), at(y, v.getHeight()));
    }

    /**
     * Example with size 100: 0.25 gives (int)(0.25 * 99) = 24, 1 gives the last pixel 99, 2 gives
     * pixel 2 and -3 gives 97. Any value from 0 to 1 is read as a fraction, so pixel 1 itself
     * cannot be asked for this way.
     */
    private static int at(float f, int size) {
        return f < 0 ? size + (int) f : f <= 1 ? (int) (f * (size - 1)) : (int) f;
    }

    @Test
    public void canvasIsSquareWithOnePhotoPerFrameInOrderOnABackground() throws Exception {
        open(3, Color.RED, Color.GREEN, Color.BLUE);
        int width = main.getResources().getDisplayMetrics().widthPixels;
        View canvas = view(R.id.ll_img_cont);
        // The canvas is as wide as the screen and as tall as it is wide.
        assertEquals(width, canvas.getWidth());
        assertEquals(width, canvas.getHeight());
        assertNotNull(canvas.getBackground());
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        int[] frames = {R.id.flChild1, R.id.flChild2, R.id.flChild3};
        for (int i = 0; i < 3; i++) {
            // Exact equality works here because every photo is a single solid colour.
            assertEquals(colors[i], pixel(view(frames[i]), 0.5f, 0.5f));
        }
        // On this 320-pixel-wide screen each label of the bottom bar stands on one line.
        for (int id : new int[]{R.id.bLayout, R.id.bBG, R.id.bBorder, R.id.bRandom, R.id.sticker}) {
            assertEquals(1, ((TextView) view(id)).getLineCount());
        }
    }

    @Test
    public void tapSelectsAFrameWhoseToolsRotateAndFlipItsPhoto() throws Exception {
        open(2, QUAD, Color.BLUE);
        View frame = view(R.id.flChild1);
        assertEquals(Color.RED, pixel(frame, 0.25f, 0.25f));
        // Three pixels in from the right edge of the frame.
        float edge = -3;
        // Before selection, the right edge of frame 1 shows the green top-right quarter.
        assertEquals(Color.GREEN, pixel(frame, edge, 0.25f));
        click(R.id.image1);
        // Once the frame is selected, the same point shows red.
        assertEquals(Color.RED, pixel(frame, edge, 0.25f));
        // Selection swaps the bottom bars: the photo tools are open and the main tools are closed.
        assertEquals(Boolean.TRUE, view(R.id.llBottomToolsImage).getTag());
        assertEquals(Boolean.FALSE, view(R.id.llBottomToolsMain).getTag());
        click(R.id.bRotate);
        // A clockwise quarter turn brings the blue bottom-left quarter to the top left.
        assertEquals(Color.BLUE, pixel(frame, 0.25f, 0.25f));
        click(R.id.bHFlip);
        // The horizontal flip swaps the top corners, so red (top right after the turn) comes back
        // to the top left.
        assertEquals(Color.RED, pixel(frame, 0.25f, 0.25f));
        click(R.id.bVFlip);
        // The vertical flip brings green, then at the bottom left, to the top left.
        assertEquals(Color.GREEN, pixel(frame, 0.25f, 0.25f));
        click(R.id.flChild1);
        // Tapping the frame again deselects it. After turn and both flips yellow is the top-right
        // quarter, so it shows at the right edge, and the main tools come back.
        assertEquals(Color.YELLOW, pixel(frame, edge, 0.25f));
        assertEquals(Boolean.TRUE, view(R.id.llBottomToolsMain).getTag());
        assertEquals(Boolean.FALSE, view(R.id.llBottomToolsImage).getTag());
    }

    @Test
    public void layoutPanelListsSameCountTemplatesAndKeepsPhotosAndTheirTurns() throws Exception {
        open(2, QUAD, Color.BLUE);
        click(R.id.image1);
        click(R.id.bRotate);
        // The frame is turned and closed before the layout panel opens, so the test can check that
        // the turn survives the template change.
        click(R.id.bClose);
        click(R.id.bLayout);
        RecyclerView list = (RecyclerView) view(R.id.rvBottomLayout);
        // The panel lists exactly the templates with the same cell count.
        assertEquals(layouts(2).size(), list.getAdapter().getItemCount());
        // Lets the list lay out its rows before getChildAt reads them.
        idle(100);
        list.getChildAt(1).performClick();
        idle(100);
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) view(R.id.ll_img_cont)).getOrientation());
        // The second template stacks the frames, so each frame is wider than tall.
        assertTrue(view(R.id.flChild1).getWidth() > view(R.id.flChild1).getHeight());
        assertEquals(Color.BLUE, pixel(view(R.id.flChild1), 0.25f, 0.25f));
        // The turned photo keeps blue at the top and yellow at the bottom on its left side, so the
        // quarter turn carried over.
        assertEquals(Color.YELLOW, pixel(view(R.id.flChild1), 0.25f, 0.75f));
        assertEquals(Color.BLUE, pixel(view(R.id.flChild2), 0.5f, 0.5f));
    }

    @Test
    public void backgroundPanelAndRandomChangeTheBackground() throws Exception {
        open(2, Color.RED, Color.BLUE);
        View canvas = view(R.id.ll_img_cont);
        click(R.id.bBG);
        assertEquals(Boolean.TRUE, view(R.id.llBottomBgListMain).getTag());
        idle(100);
        ((RecyclerView) view(R.id.rvBottomBgListMain)).getChildAt(0).performClick();
        idle(100);
        int bg1 = BitmapFactory.decodeResource(main.getResources(), R.mipmap.bg1).getPixel(0, 0);
        assertEquals(bg1, pixel(canvas, 2, 2));
        // Up to five taps, because a random pick may land on the same background again. The canvas
        // is looked up again each round, so a replaced canvas view is still the one read.
        for (int i = 0; i < 5 && pixel(canvas, 2, 2) == bg1; i++) {
            click(R.id.bRandom);
            idle(100);
            canvas = view(R.id.ll_img_cont);
        }
        assertNotEquals(bg1, pixel(canvas, 2, 2));
        // The photos are unchanged by the background change.
        assertEquals(Color.RED, pixel(view(R.id.flChild1), 0.5f, 0.5f));
    }

    @Test
    public void borderSeekBarsSetMarginAndCornerRadius() throws Exception {
        open(2, Color.RED, Color.BLUE);
        int half = main.getResources().getDisplayMetrics().widthPixels / 2;
        click(R.id.bBorder);
        assertEquals(Boolean.TRUE, view(R.id.llBottomBorder).getTag());
        // With no border yet, the frame's corner pixel is photo.
        assertEquals(Color.RED, pixel(view(R.id.flChild1), 2, 2));
        ((SeekBar) view(R.id.sbBorderMargin)).setProgress(20);
        ((SeekBar) view(R.id.sbBorderRadius)).setProgress(30);
        idle(100);
        // A margin of 20 takes 20 pixels off each side of a half-width frame. On a 320-pixel
        // screen that is 160 - 40 = 120.
        assertEquals(half - 40, view(R.id.flChild1).getWidth());
        assertNotEquals(Color.RED, pixel(view(R.id.flChild1), 2, 2));
        // Radius 30 rounds the corner away from (2, 2), while the middle of the top edge is still
        // red.
        assertEquals(Color.RED, pixel(view(R.id.flChild1), 0.5f, 2));
    }

    @Test
    public void pickedStickerIsAddedOverTheCanvas() throws Exception {
        open(2, Color.RED, Color.BLUE);
        click(R.id.sticker);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(StickerLayout.class.getName(), pick.intent.getComponent().getClassName());
        StickerLayout picker = Robolectric.buildActivity(StickerLayout.class, pick.intent).setup().get();
        ((GridView) picker.findViewById(R.id.gridGallery)).performItemClick(null, 7, 7);
        // Hands the picker's result back to the editor as the system would.
        shadowOf(main).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle(100);
        ViewGroup layer = (ViewGroup) view(R.id.stickertext);
        assertEquals(1, layer.getChildCount());
        View sticker = layer.getChildAt(0);
        assertTrue(sticker instanceof StickerView);
        Bitmap art = BitmapFactory.decodeResource(main.getResources(), StickerAssets.images[7]);
        // The sticker's centre pixel is the art's own centre pixel.
        assertEquals(art.getPixel(art.getWidth() / 2, art.getHeight() / 2), pixel(sticker, 0.5f, 0.5f));
    }

    /** The saved picture: photos in their frames, and whether the badge is burnt in at bottom right. */
    private Bitmap save() {
        click(R.id.done);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareActivityNew.class.getName(), share.getComponent().getClassName());
        // The share screen receives the saved file's path in "filenew".
        Bitmap saved = BitmapFactory.decodeFile(share.getStringExtra("filenew"));
        // The quarter- and three-quarter-width samples fall inside the red and the blue photo of
        // the first two-cell template.
        assertEquals(Color.RED, saved.getPixel(saved.getWidth() / 4, saved.getHeight() / 2));
        assertEquals(Color.BLUE, saved.getPixel(saved.getWidth() * 3 / 4, saved.getHeight() / 4));
        return saved;
    }

    @Test
    public void doneSavesTheCanvasWithTheBadgeAndOpensTheShareScreen() throws Exception {
        open(2, Color.RED, Color.BLUE);
        View badge = view(R.id.watermark_rel);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The on-screen badge, marked and moved over the red photo, stays out of the saved picture.
        badge.setBackgroundColor(Color.GREEN);
        // Placed over the red photo, near the height where save() samples it; if the badge view
        // were drawn into the file, that red check would fail.
        badge.setX(0);
        badge.setY(main.getResources().getDisplayMetrics().widthPixels / 2 - 10);
        Bitmap saved = save();
        // For a non-premium save, the bottom-right corner is not the blue photo, so the stamp is
        // there.
        assertNotEquals(Color.BLUE, saved.getPixel(saved.getWidth() - 20, saved.getHeight() - 20));
    }

    @Test
    public void doneNamesTheEmptyFramesAndSavesNothing() throws Exception {
        // Three cells and only two photos leave one frame empty.
        open(3, Color.RED, Color.GREEN);
        click(R.id.done);
        // The message starts with the number of empty frames, here 1.
        assertTrue(showsText(main.getWindow().getDecorView(), "1 " + main.getString(R.string.frames_are_empty)));
        // Nothing is saved and the share screen is not opened.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void badgeOpensPremiumPageAndWatchingAdsRemovesIt() throws Exception {
        open(2, Color.RED, Color.BLUE);
        // Both results arrive as RESULT_OK, and only the "value" extra tells them apart.
        for (String value : new String[]{"purchase", "watchAds"}) {
            click(R.id.watermark_rel);
            Intent premium = shadowOf(main).getNextStartedActivityForResult().intent;
            assertEquals(PurchasePremiumActivity.class.getName(), premium.getComponent().getClassName());
            assertEquals("Watermark", premium.getStringExtra("fromActivity"));
            shadowOf(main).receiveResult(premium, Activity.RESULT_OK, new Intent().putExtra("value", value));
            // An unpaid "purchase" keeps the badge; watching the ads drops it.
            assertEquals(value.equals("purchase") ? View.VISIBLE : View.GONE, view(R.id.watermark_rel).getVisibility());
        }
        Bitmap saved = save();
        // With the badge removed, the corner shows the blue photo, so nothing is stamped.
        assertEquals(Color.BLUE, saved.getPixel(saved.getWidth() - 20, saved.getHeight() - 20));
    }

    @Test
    public void backClosesEditingThenAsksBeforeLeaving() throws Exception {
        open(2, Color.RED, Color.BLUE);
        View badge = view(R.id.watermark_image);
        click(R.id.image1);
        // The back button first closes the photo tools and returns to the main tools.
        click(R.id.back);
        assertEquals(Boolean.TRUE, view(R.id.llBottomToolsMain).getTag());
        click(R.id.bLayout);
        main.onBackPressed();
        // A system back with the layout panel open only closes the panel, and no exit prompt
        // appears.
        assertEquals(Boolean.FALSE, view(R.id.llBottomLayoutList).getTag());
        assertFalse(showsText(main.getWindow().getDecorView(), main.getString(R.string.do_you_want_to_exit)));
        main.onBackPressed();
        idle(100);
        // The next system back shows the exit prompt as a snackbar, and the editor stays until the
        // prompt is answered.
        assertTrue(showsText(main.getWindow().getDecorView(), main.getString(R.string.do_you_want_to_exit)));
        assertTrue(editor.isVisible());
        // The snackbar's action confirms; the editor is then removed and HomeFragment is visible
        // again.
        main.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        idle(100);
        assertNull(main.getSupportFragmentManager().findFragmentByTag(PhotoFragment.class.getName()));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName()).isVisible());
        assertStaysStill(badge);
    }
}
