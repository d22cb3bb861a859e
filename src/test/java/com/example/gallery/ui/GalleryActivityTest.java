/*
 * Drives GalleryActivity under Robolectric through FakeMediaStore, a provider registered for the
 * "media" authority, so that rows a test inserts through ContentResolver are what the picker's
 * MediaStore query reads. Each test inserts images, then starts the activity with storage
 * permission already granted. It waits in settle() before reading any view: first the main looper
 * is idled, then the picker's loaderThread is joined, then 100 ms more of looper time is run. Taps
 * click a grid cell's frame view. Outcomes are read from the action bar title, the snackbar, the
 * finishing flag, the result code and the result intent.
 */
package com.example.gallery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.gallery.res.GalleryIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/** The photo picker as HomeFragment starts it: extras in, result 501's "selected_images" out. */
@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
    /**
     * Its authority is "media", which is the authority setUp registers FakeMediaStore under.
     */
    private static final Uri IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    /** MediaStore's images table for the test: rows come from ContentResolver.insert. */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * Rows are kept in insertion order; the number at the end of each URI that insert returns
         * is the row's 1-based position in this list.
         */
        final List<ContentValues> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }

        @Override public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // Like MediaStore, the change is told on the new row's own URI.
            Uri row = Uri.withAppendedPath(uri, String.valueOf(rows.size()));
            // A notification on a child URI reaches an observer registered on IMAGES only if that
            // observer asked for descendants. The reload check in
            // listsAlbumsWithCountsAndReloadsOnChange depends on this.
            getContext().getContentResolver().notifyChange(row, null);
            // For example, the sixth insert returns IMAGES + "/6"; that number is unrelated to the
            // _ID value stored in the row.
            return row;
        }

        /**
         * Ignores the selection and its arguments, so every row is returned. sortOrder is used as
         * a bare column name holding Long values, and the sort is ascending; each row must hold
         * that column, or the comparator gets a null.
         */
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String sortOrder) {
            List<ContentValues> sorted = new ArrayList<>(rows);
            // The sort is stable, so rows with equal keys keep their insertion order. Every
            // insertImage row has a DATE_TAKEN of 0.
            sorted.sort(Comparator.comparing(v -> v.getAsLong(sortOrder)));
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues v : sorted) {
                Object[] row = new Object[projection.length];
                // Fills each cell in projection order; a projected column that the row lacks
                // becomes null.
                for (int i = 0; i < row.length; i++) row[i] = v.get(projection[i]);
                cursor.addRow(row);
            }
            return cursor;
        }
    }

    /**
     * These three fields are set by start() and read by the helpers; settle() needs picker to be
     * set.
     */
    private ActivityController<GalleryActivity> controller;
    private GalleryActivity activity;
    private PhotoPickerFragment picker;

    @Before
    public void setUp() {
        // Runs before each test, so each test sees only the rows it inserts itself.
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
    }

    /** Writes a non-empty file and inserts it into MediaStore under the given album. */
    private String insertImage(String album, int bucketId, String name) throws Exception {
        // The file is placed at cacheDir/album/name, so the row's DATA points at a real path.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), album + "/" + name);
        file.getParentFile().mkdirs();
        // A name beginning with "missing" gets a row but no file. In
        // listsAlbumsWithCountsAndReloadsOnChange, missing.jpg and anim.gif are both left out of
        // Camera's count of 2.
        if (!name.startsWith("missing")) {
            try (FileOutputStream out = new FileOutputStream(file)) { out.write(new byte[]{1, 2, 3}); }
        }
        ContentValues v = new ContentValues();
        // The _ID is derived from the name's hashCode.
        v.put(MediaStore.Images.Media._ID, name.hashCode());
        v.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        v.put(MediaStore.Images.Media.DATE_TAKEN, 0L);
        v.put(MediaStore.Images.Media.DATA, file.getPath());
        v.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, album);
        v.put(MediaStore.Images.Media.SIZE, 3L);
        v.put(MediaStore.Images.Media.WIDTH, 10);
        v.put(MediaStore.Images.Media.HEIGHT, 10);
        // Rows of one album share a bucket id; each test passes one id per album name.
        v.put(MediaStore.Images.Media.BUCKET_ID, bucketId);
        RuntimeEnvironment.getApplication().getContentResolver().insert(IMAGES, v);
        return file.getPath();
    }

    /**
     * Multi-select launch. max caps how many photos can be picked, as in
     * moreThanMaxIsRefusedWithMessage with a cap of 2. exact is the count that Done requires, as
     * in fewerThanExactIsRefusedWithMessage with 2.
     */
    private void start(int max, int exact) throws Exception {
        start(new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class)
                .putExtra("is_multi_select", true)
                .putExtra("max_select_images", max)
                .putExtra("exact_select_images", exact));
    }

    /** Starts the picker with storage permission granted and waits for the MediaStore load. */
    private void start(Intent intent) throws Exception {
        // Permission is granted before the activity is built, so setup() loads straight away
        // instead of asking for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setup() takes the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(GalleryActivity.class, intent).setup();
        activity = controller.get();
        // The picker is found by its class-name tag; if the activity adds it under another tag,
        // picker is null and settle() throws.
        picker = (PhotoPickerFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(PhotoPickerFragment.class.getName());
        settle();
    }

    /**
     * The order of these steps matters. The first idle lets the load begin on the main thread. The
     * join waits until the background loader has finished. The final idle runs main-thread work
     * queued during the load, including callbacks delayed by up to 100 ms. A null loaderThread
     * means that no load was started, so there is nothing to join.
     */
    private void settle() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        if (picker.loaderThread != null) picker.loaderThread.join();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Only positions the RecyclerView has laid out have a holder; any other position gives null
     * here, and the call then throws a NullPointerException.
     */
    private View cell(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Settles after each click, so that an album opening or a selection change has finished before
     * the next step.
     */
    private void tap(RecyclerView list, int position) throws Exception {
        cell(list, position).findViewById(GalleryIds.frame).performClick();
        settle();
    }

    private String title() {
        return activity.getSupportActionBar().getTitle().toString();
    }

    /**
     * Reads the Material snackbar's text view; if no snackbar is showing, findViewById gives null
     * and the cast call throws.
     */
    private String snackbar() {
        return ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    private void done() throws Exception {
        // Calls the menu handler directly rather than through the toolbar, so this works whether
        // or not the Done item is visible.
        activity.onOptionsItemSelected(new RoboMenuItem(GalleryIds.action_done));
        settle();
    }

    @Test
    public void listsAlbumsWithCountsAndReloadsOnChange() throws Exception {
        insertImage("Camera", 1, "a.jpg");
        insertImage("Camera", 1, "b.jpg");
        insertImage("Camera", 1, "anim.gif");
        insertImage("Camera", 1, "missing.jpg");
        insertImage("Shots", 2, "c.png");
        start(6, 2);

        RecyclerView list = picker.recyclerView;
        // Two albums come from two bucket ids.
        assertEquals(2, list.getAdapter().getItemCount());
        String shown = "";
        for (int i = 0; i < 2; i++) {
            View cell = cell(list, i);
            shown += ((TextView) cell.findViewById(GalleryIds.text)).getText() + "" + ((TextView) cell.findViewById(GalleryIds.textCount)).getText() + ";";
        }
        // The name text and the count text are joined, so each pair reads like "Camera (2)"; the
        // order of the two albums is not checked.
        assertTrue(shown, shown.contains("Camera (2);") && shown.contains("Shots (1);"));

        // This is the sixth insert, so the notification arrives on IMAGES/6 and must trigger a
        // reload of the album counts.
        insertImage("Shots", 2, "d.png");
        settle();
        String counts = ((TextView) cell(list, 0).findViewById(GalleryIds.textCount)).getText() + ""
                + ((TextView) cell(list, 1).findViewById(GalleryIds.textCount)).getText();
        // Each count text starts with a space, so both albums now read " (2)".
        assertTrue(counts, counts.equals(" (2) (2)"));
    }

    @Test
    public void showsEmptyTextWithoutImages() throws Exception {
        // No rows exist, so the empty text takes the list's place.
        start(6, 2);
        assertEquals(View.VISIBLE, picker.emptyText.getVisibility());
        assertEquals(View.GONE, picker.recyclerView.getVisibility());
    }

    @Test
    public void multiSelectReturnsPathsAndStripDeselects() throws Exception {
        insertImage("Camera", 1, "a.jpg");
        insertImage("Camera", 1, "b.jpg");
        insertImage("Camera", 1, "c.jpg");
        start(6, 2);
        // In multi-select mode with an exact count of 2, the Done item is shown.
        assertTrue(activity.doneItem.isVisible());
        RecyclerView list = picker.recyclerView;
        // The first tap opens the Camera album and replaces the adapter with its three photos.
        tap(list, 0);
        assertEquals(3, list.getAdapter().getItemCount());
        tap(list, 0);
        tap(list, 1);
        tap(list, 2);
        assertEquals("3 selected", title());
        // A VISIBLE view_alpha is the grid's selected mark.
        assertEquals(View.VISIBLE, cell(list, 0).findViewById(GalleryIds.view_alpha).getVisibility());

        tap(picker.selectedRecyclerView, 0); // the strip drops its first thumbnail
        assertEquals("2 selected", title());
        // Removing the photo from the strip also clears its mark in the grid.
        assertEquals(View.INVISIBLE, cell(list, 0).findViewById(GalleryIds.view_alpha).getVisibility());

        done();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<String> paths = shadowOf(activity).getResultIntent().getStringArrayListExtra("selected_images");
        // Photos 1 and 2 remain, in the order that picker.images holds them.
        assertEquals(Arrays.asList(picker.images.get(1).path, picker.images.get(2).path), paths);
    }

    @Test
    public void singlePickFinishesOnFirstTap() throws Exception {
        String a = insertImage("Camera", 1, "a.jpg");
        // With max 1 and exact 1 there is no Done item; picking a photo finishes the activity at
        // once.
        start(1, 1);
        assertTrue(!activity.doneItem.isVisible());
        tap(picker.recyclerView, 0);
        // The first tap opened the album; this second tap picks a.jpg.
        tap(picker.recyclerView, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Arrays.asList(a), shadowOf(activity).getResultIntent().getStringArrayListExtra("selected_images"));
    }

    @Test
    public void singleSelectModeReturnsTheTappedPhoto() throws Exception {
        insertImage("Camera", 1, "a.jpg");
        insertImage("Camera", 1, "b.jpg");
        // An intent with no extras starts single-select mode.
        start(new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class));
        tap(picker.recyclerView, 0);
        // The first tap opened the album; tapping position 1 returns that photo immediately.
        tap(picker.recyclerView, 1);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Arrays.asList(picker.images.get(1).path), shadowOf(activity).getResultIntent().getStringArrayListExtra("selected_images"));
    }

    @Test
    public void fewerThanExactIsRefusedWithMessage() throws Exception {
        insertImage("Camera", 1, "a.jpg");
        insertImage("Camera", 1, "b.jpg");
        start(6, 2);
        tap(picker.recyclerView, 0);
        // Nothing is selected yet, because the tap only opened the album, so the general message
        // is shown.
        done();
        assertEquals("Please select images", snackbar());
        tap(picker.recyclerView, 0);
        // With one of the two required photos selected, the message names the exact count, and the
        // activity stays open.
        done();
        assertEquals("Please select 2 photos", snackbar());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void moreThanMaxIsRefusedWithMessage() throws Exception {
        insertImage("Camera", 1, "a.jpg");
        insertImage("Camera", 1, "b.jpg");
        insertImage("Camera", 1, "c.jpg");
        start(2, 1);
        RecyclerView list = picker.recyclerView;
        tap(list, 0);
        tap(list, 0);
        tap(list, 1);
        // A third pick would exceed max 2. It is refused with a message, the title stays at 2, and
        // photo 2 is left unmarked.
        tap(list, 2);
        assertEquals("You cannot select more than 2 photos", snackbar());
        assertEquals("2 selected", title());
        assertEquals(View.INVISIBLE, cell(list, 2).findViewById(GalleryIds.view_alpha).getVisibility());
    }

    @Test
    public void backGoesPhotosThenAlbumsThenClearsThenFinishes() throws Exception {
        insertImage("Camera", 1, "a.jpg");
        start(6, 2);
        RecyclerView list = picker.recyclerView;
        RecyclerView.Adapter<?> albums = list.getAdapter();
        tap(list, 0);
        tap(list, 0);

        // The first back press returns from the photos to the same album adapter object and keeps
        // the selection.
        activity.onBackPressed();
        settle();
        assertEquals(albums, list.getAdapter());
        assertEquals("1 selected", title());

        // The second back press clears the selection, so the title falls back to "Gallery".
        activity.onBackPressed();
        assertEquals("Gallery", title());
        assertTrue(!activity.isFinishing());

        // The third back press finishes without setting any result intent.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getResultIntent());
    }

    @Test
    public void deniedPermissionCancelsWithToast() {
        // Permission is denied before the build, so setup() has to request it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        // setup() requests the permission with request code 101.
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Feeding the denial back gives a toast and RESULT_CANCELED, and the activity finishes
        // without ever adding the picker fragment.
        activity.onRequestPermissionsResult(101, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(PhotoPickerFragment.class.getName()));
    }
}
