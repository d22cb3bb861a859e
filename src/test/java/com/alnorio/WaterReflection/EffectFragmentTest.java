/*
 * Robolectric tests of EffectFragment opened from MainActivity on a JPEG the setup writes. They
 * check the upright photo and its flipped, textured reflection pixel by pixel, and drive the
 * texture list, opacity seek bar, frames, stickers, watermark badge, back handling, unreadable
 * input and saving. open() runs after AppTestCase's reset, so each test starts with no purchase
 * and no ad fill. expectedReflection rebuilds the reflection from the photo as shown, so it checks
 * how the reflection is made from that photo, not the photo's scaling.
 */
package com.alnorio.WaterReflection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** The water-reflection editor as HomeFragment opens it, on a photo the test writes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectFragmentTest extends AppTestCase {
    /**
     * The two colours differ by 60, 20 and 60 in red, green and blue, well beyond
     * assertColorNear's tolerance of 5, so the halves cannot be mistaken for each other.
     */
    private static final int TOP = Color.rgb(150, 110, 90), BOTTOM = Color.rgb(90, 130, 150);
    /**
     * Both are set again by open() before every test.
     */
    private MainActivity main;
    private EffectFragment editor;

    @Before
    public void open() throws Exception {
        // The picked photo is written under external storage, whose directory may not exist yet in
        // the test environment.
        Environment.getExternalStorageDirectory().mkdirs();
        // 1000x500, left half TOP, right half BOTTOM, tagged "rotate 90": upright it is 400x800 after scaling.
        Bitmap photo = Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888);
        new Canvas(photo).drawColor(BOTTOM);
        Paint paint = new Paint();
        paint.setColor(TOP);
        new Canvas(photo).drawRect(0, 0, 500, 500, paint);
        File file = new File(Environment.getExternalStorageDirectory(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG shifts colours slightly even at quality 100, which is why pixel checks on the
            // photo use assertColorNear.
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        // The orientation tag is written after compressing and saved back into the file; the
        // editor must read it to show the 1000x500 image turned upright.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        Bundle args = new Bundle();
        args.putString("path", file.getPath());
        // Opens the editor with its own tag, the home tag and the photo path, as HomeFragment
        // does.
        main.replaceFragment(EffectFragment.class.getName(), HomeFragment.class.getName(), args);
        idle();
        // The editor is found by the class-name tag it was added with; the watermark test reads
        // its watermarkBitmap.
        editor = (EffectFragment) main.getSupportFragmentManager().findFragmentByTag(EffectFragment.class.getName());
    }

    /**
     * Assumes the ImageView holds a BitmapDrawable; any other drawable fails the cast.
     */
    private Bitmap shown(int id) {
        return ((BitmapDrawable) ((ImageView) main.findViewById(id)).getDrawable()).getBitmap();
    }

    private Bitmap reflection() {
        return shown(R.id.bottom);
    }

    /** The photo flipped upside down with water texture n (1..14) laid over at alpha, as the editor should show it. */
    private Bitmap expectedReflection(int n, int alpha) {
        // The flip uses the same matrix as ImageSaver.flipBitmapVertically, with filtering on, so
        // the result matches bit for bit.
        Bitmap photo = shown(R.id.top);
        Matrix flip = new Matrix();
        flip.preScale(1, -1);
        Bitmap out = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), flip, true);
        // The textures are drawable resources named water1 to water14, looked up by name; list
        // position p maps to texture p + 1.
        int water = main.getResources().getIdentifier("water" + n, "drawable", main.getPackageName());
        // The texture is stretched to exactly the flipped photo's size before blending.
        Bitmap texture = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(main.getResources(), water),
                out.getWidth(), out.getHeight(), true);
        Paint paint = new Paint();
        paint.setAlpha(alpha);
        // OVERLAY blend at the given alpha; the seek bar's progress is used directly as this
        // alpha, so 230 on the bar means alpha 230.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
        new Canvas(out).drawBitmap(texture, 0, 0, paint);
        return out;
    }

    private void tapItem(int listId, int position) {
        RecyclerView list = main.findViewById(listId);
        // Scrolling, then measuring at 320 wide and at most 200 high and laying out, makes the
        // holder for position exist; the click goes to its R.id.image child and idle runs whatever
        // the click posted.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 320, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.image).performClick();
        idle();
    }

    @Test
    public void showsUprightPhotoAndItsReflectionWithTextureOne() {
        Bitmap photo = shown(R.id.top);
        // 1000x500 turned 90 degrees clockwise is 500x1000; the editor shows it at 400x800, and
        // the left half (TOP) becomes the upper half.
        assertEquals(400, photo.getWidth());
        assertEquals(800, photo.getHeight());
        assertColorNear(TOP, photo.getPixel(200, 100));
        assertColorNear(BOTTOM, photo.getPixel(200, 700));
        // The default state is texture 1 at opacity 100.
        assertPixels(expectedReflection(1, 100));
    }

    @Test
    public void textureAndOpacityRebuildTheReflection() {
        // The d3 button opens the texture panel.
        main.findViewById(R.id.d3).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.waterfelection).getVisibility());
        Bitmap before = reflection();
        tapItem(R.id.frame3d, 1);
        // Position 1 is texture 2, so the pixel changes from the texture 1 reflection.
        assertNotEquals(before.getPixel(200, 100), reflection().getPixel(200, 100));
        assertPixels(expectedReflection(2, 100));
        ((SeekBar) main.findViewById(R.id.seektransparent)).setProgress(230);
        // Changing the opacity rebuilds with the selected texture, texture 2, not the default.
        assertPixels(expectedReflection(2, 230));
            }

    @Test
    public void lockedTextureOpensPurchaseForNonPremium() {
        main.findViewById(R.id.d3).performClick();
        Bitmap before = reflection();
        // Position 3, texture 4, is locked for a user without a purchase: the tap opens
        // PurchasePremiumActivity tagged "useart" and leaves the very same reflection bitmap in
        // place.
        tapItem(R.id.frame3d, 3);
        ShadowActivity.IntentForResult purchase = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PurchasePremiumActivity.class.getName(), purchase.intent.getComponent().getClassName());
        assertEquals("useart", purchase.intent.getStringExtra("fromActivity"));
        assertSame(before, reflection());
        // Declined: the seek bar keeps texture 1.
        shadowOf(main).receiveResult(purchase.intent, Activity.RESULT_OK, new Intent().putExtra("value", "noThanks"));
        ((SeekBar) main.findViewById(R.id.seektransparent)).setProgress(180);
        // After "noThanks", a later opacity change still uses texture 1.
        assertPixels(expectedReflection(1, 180));
        // An ad watched: texture 4 is applied.
        tapItem(R.id.frame3d, 3);
        purchase = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(purchase.intent, Activity.RESULT_OK, new Intent().putExtra("value", "watchAds"));
        // After "watchAds" texture 4 is applied at once, keeping the opacity 180 set before.
        assertPixels(expectedReflection(4, 180));
    }

    @Test
    public void frameThenSeekBarKeepsTheWaterTexture() {
        main.findViewById(R.id.frame).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.framesimer).getVisibility());
        // Frame 15 uses grunge_16: its corner pixel shows that image's top-left pixel and its
        // centre is fully transparent, so the photo shows through.
        tapItem(R.id.framesimer, 15);
        View canvas = main.findViewById(R.id.mainlayout);
        Bitmap frame = shown(R.id.framemainimage);
        assertEquals(canvas.getWidth(), frame.getWidth());
        int border = BitmapFactory.decodeResource(main.getResources(), R.mipmap.grunge_16).getPixel(0, 0);
        assertEquals(border, frame.getPixel(1, 1));
        assertEquals(0, Color.alpha(frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2)));
        ((SeekBar) main.findViewById(R.id.seektransparent)).setProgress(60);
        // Picking a frame must not reset the water texture; the opacity change still rebuilds with
        // texture 1.
        assertPixels(expectedReflection(1, 60));
    }

    @Test
    public void stickerWatermarkAndBack() {
        main.findViewById(R.id.sticker).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(StickerLayout.class.getName(), pick.intent.getComponent().getClassName());
        // The picker is built with the same intent, item 5 is tapped, and its result code and
        // intent are fed back as the editor's result.
        StickerLayout picker = Robolectric.buildActivity(StickerLayout.class, pick.intent).setup().get();
        ((GridView) picker.findViewById(R.id.gridGallery)).performItemClick(null, 5, 5);
        shadowOf(main).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
        ViewGroup stickers = main.findViewById(R.id.stickertext);
        assertEquals(1, stickers.getChildCount());
        // One sticker view is added, and its centre shows the centre of art 5.
        assertShowsArt(stickers.getChildAt(0), StickerAssets.images[5]);

        View badge = main.findViewById(R.id.watermark_rel);
        assertEquals(View.VISIBLE, badge.getVisibility());
        badge.performClick();
        ShadowActivity.IntentForResult purchase = shadowOf(main).getNextStartedActivityForResult();
        // Tapping the badge opens the purchase screen tagged "Watermark"; watching an ad hides the
        // badge.
        assertEquals("Watermark", purchase.intent.getStringExtra("fromActivity"));
        shadowOf(main).receiveResult(purchase.intent, Activity.RESULT_OK, new Intent().putExtra("value", "watchAds"));
        assertEquals(View.GONE, badge.getVisibility());
        // The watermark image must not keep fading after the badge is dismissed.
        assertStaysStill(main.findViewById(R.id.watermark_image));

        main.findViewById(R.id.d3).performClick();
        // Back first closes the open panel and keeps the editor; a second back removes the editor.
        main.findViewById(R.id.back).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.waterfelection).getVisibility());
        assertTrue(editor.isVisible());
        main.onBackPressed();
        idle();
        assertFalse(editor.isAdded());
    }

    @Test
    public void unreadablePhotoClosesTheEditorWithAMessage() {
        // The editor opened in open() is popped first so home is visible before the editor is
        // reopened on a missing file.
        main.getSupportFragmentManager().popBackStack();
        idle();
        assertUnreadablePhotoClosesEditor(main, EffectFragment.class);
    }

    @Test
    public void doneSavesWatermarkedPictureAndOpensShare() {
        // The on-screen badge, marked and moved over the photo's corner, stays out of the saved picture.
        View onScreen = main.findViewById(R.id.watermark_rel);
        // Painting the badge green and moving it to the top-left corner would show in the saved
        // picture if the view were drawn into it; the saved pixel (2,2) must still be TOP.
        onScreen.setBackgroundColor(Color.GREEN);
        onScreen.setX(0);
        onScreen.setY(0);
        main.findViewById(R.id.done).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareActivityNew.class.getName(), share.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(share.getStringExtra("filenew"));
        assertNotNull(saved);
        assertColorNear(TOP, saved.getPixel(2, 2));
        // The picture is the shown photo and its reflection, nothing beside them.
        View photo = main.findViewById(R.id.top), reflection = main.findViewById(R.id.bottom);
        assertEquals(photo.getWidth(), saved.getWidth());
        // The saved height is the photo plus the reflection, and all four corners are opaque, so
        // no padding or background surrounds them.
        assertEquals(photo.getHeight() + reflection.getHeight(), saved.getHeight());
        int right = saved.getWidth() - 1, bottom = saved.getHeight() - 1;
        for (int[] corner : new int[][]{{0, 0}, {right, 0}, {0, bottom}, {right, bottom}}) {
            assertEquals(255, Color.alpha(saved.getPixel(corner[0], corner[1])));
        }
        // Non-premium: the badge is stamped at the bottom-right corner, inset by the margin.
        Bitmap badge = editor.watermarkBitmap;
        int margin = (int) main.getResources().getDimension(R.dimen.pir_watermark_margin);
        // The badge's top-left corner is the saved size minus the margin and the badge size: a
        // 400-wide picture with margin 10 and a 60-wide badge puts it at x 330.
        int left = saved.getWidth() - margin - badge.getWidth(), top = saved.getHeight() - margin - badge.getHeight();
        for (int y = 0; y < badge.getHeight(); y++) {
            for (int x = 0; x < badge.getWidth(); x++) {
                // Only fully opaque badge pixels are compared, because partly transparent ones are
                // blended with the picture below.
                if (Color.alpha(badge.getPixel(x, y)) == 255) assertEquals(badge.getPixel(x, y), saved.getPixel(left + x, top + y));
            }
        }
    }

    /** The sticker view shows, at its centre, the centre of the given art. */
    private void assertShowsArt(View sticker, int art) {
        // The sticker is drawn into a bitmap of its own size and the two centre pixels are
        // compared within the tolerance.
        Bitmap drawn = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(drawn));
        Bitmap expected = BitmapFactory.decodeResource(main.getResources(), art);
        assertColorNear(expected.getPixel(expected.getWidth() / 2, expected.getHeight() / 2), drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2));
    }

    private void assertPixels(Bitmap expected) {
        Bitmap actual = reflection();
        int[] want = new int[expected.getWidth() * expected.getHeight()], got = new int[want.length];
        expected.getPixels(want, 0, expected.getWidth(), 0, 0, expected.getWidth(), expected.getHeight());
        // The reflection is read with the expected bitmap's width and height, so the shown bitmap
        // must be at least that size, and every pixel must match exactly.
        actual.getPixels(got, 0, expected.getWidth(), 0, 0, expected.getWidth(), expected.getHeight());
        assertArrayEquals(want, got);
    }

    private static void assertColorNear(int expected, int actual) {
        // Each channel must differ by less than 6; alpha is not compared, and the failure message
        // is the actual colour in hex.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 6
                && Math.abs(Color.green(expected) - Color.green(actual)) < 6
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 6);
    }
}
