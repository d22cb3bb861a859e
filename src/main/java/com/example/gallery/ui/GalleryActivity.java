/*
 * Hosts an image picker: it reads selection limits from the launching Intent, asks for storage
 * write permission, then shows PhotoPickerFragment in content_main. The fragment reads multiSelect
 * and maxSelectImages from this activity, and reads exactSelectImages when it finishes a
 * selection. The Up arrow, back presses and the done menu item are passed to that fragment while
 * it is visible. The done item is kept in doneItem once the menu is inflated. Refusing the
 * permission ends the activity with RESULT_CANCELED.
 */
package com.example.gallery.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.gallery.res.GalleryIds;
import app.gallery.res.GalleryLayouts;
import app.gallery.res.GalleryMenus;
import app.gallery.res.GalleryStrings;

import java.lang.reflect.Field;

public class GalleryActivity extends AppCompatActivity {

    /**
     * Defaults to 1 and is overwritten only when the "max_select_images" extra is present;
     * PhotoPickerFragment copies it in its own onCreate.
     */
    public int maxSelectImages = 1;
    public boolean multiSelect;
    /**
     * Left at 0 when the extra is absent, so finishSelection's minimum-count check passes for any
     * non-empty selection.
     */
    public int exactSelectImages;
    /**
     * Null until onCreateOptionsMenu runs, which is why setDoneVisible checks it first.
     */
    protected MenuItem doneItem;
    private Toolbar toolbar;


    /**
     * Before API 23 (M) permissions are granted at install, so the runtime check is skipped and
     * the result is true.
     */
    private boolean hasPermission(Context context, String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || androidx.core.content.ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns true when the permission is already held. Otherwise it starts the system request and
     * returns false, and the picker is shown later from onRequestPermissionsResult under the same
     * request code 101. The cast requires context to be an AppCompatActivity.
     */
    public boolean checkStoragePermission(Context context) {
        if (!hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions((AppCompatActivity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
            return false;
        }
        return true;
    }

    /**
     * shows fragment
     *
     * @param FRAG_TAG     fragment TAG
     * @param BACK_STACK   stack
     * @param FRAG_BUNDLE  bundle to the fragment
     */
    public void showFragment(String FRAG_TAG, String BACK_STACK, Bundle FRAG_BUNDLE) {
        // FRAG_TAG also serves as the class name given to Fragment.instantiate, so it must be a
        // fully qualified fragment class name; the callers here pass
        // PhotoPickerFragment.class.getName(). Any fragment already under that tag is removed
        // first.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAG_TAG);
        if (fragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(fragment);
            ft.commit();
        }

        fragment = Fragment.instantiate(this, FRAG_TAG, FRAG_BUNDLE);

        // A non-null BACK_STACK records the replace so that back undoes it; null leaves no entry.
        // commitAllowingStateLoss does not throw if the activity state is already saved, but this
        // change may then be lost on restore.
        if (BACK_STACK != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(GalleryIds.content_main, fragment, FRAG_TAG);
            ft.addToBackStack(BACK_STACK);
            ft.commitAllowingStateLoss();
        } else {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(GalleryIds.content_main, fragment, FRAG_TAG);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Reads Toolbar's private title view by reflection and resets its font to the default
     * typeface. If the field is missing or any step throws, the trace is printed and null is
     * returned.
     */
    protected TextView getTitleView(){
        TextView titleView = null;
        try {
            // Toolbar keeps its title view in a private field
            Field fieldTitle = toolbar.getClass().getDeclaredField("mTitleTextView");

            fieldTitle.setAccessible(true);
            titleView = (TextView) fieldTitle.get(toolbar);
            titleView.setTypeface(Typeface.DEFAULT);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return titleView;
    }

    public void setDoneVisible(boolean visible) {
        if (doneItem != null)
            doneItem.setVisible(visible);
    }

    @Override
    public void onBackPressed() {
        // When the picker is showing, it decides what back means: leave the photo grid, clear the
        // selection, or finish.
        PhotoPickerFragment photoPickerFragment = (PhotoPickerFragment) getSupportFragmentManager().findFragmentByTag(PhotoPickerFragment.class.getName());

        if (photoPickerFragment != null && photoPickerFragment.isVisible()) {
            photoPickerFragment.handleBackPress();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(GalleryLayouts.activity_gallery);
        toolbar = findViewById(GalleryIds.toolbar);
        setSupportActionBar(toolbar);
        // The title is set before getTitleView runs, since Toolbar creates its title view only
        // once a non-empty title is set.
        getSupportActionBar().setTitle(GalleryStrings.gallery);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Called only to reset the title font; the returned view is not used here.
        getTitleView();

        // Each value is read only when its extra is present, so absent extras keep the field
        // defaults.
        if (getIntent() != null && getIntent().hasExtra("is_multi_select"))
            multiSelect = getIntent().getBooleanExtra("is_multi_select", false);
        if (getIntent() != null && getIntent().hasExtra("max_select_images"))
            maxSelectImages = getIntent().getIntExtra("max_select_images", 1);
        if (getIntent() != null && getIntent().hasExtra("exact_select_images"))
            exactSelectImages = getIntent().getIntExtra("exact_select_images", 0);

        // When permission is missing, nothing is shown until the result callback arrives.
        if (checkStoragePermission(this))
            showFragment(PhotoPickerFragment.class.getName(), null, null);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(GalleryMenus.menu_gallery, menu);

        doneItem = menu.findItem(GalleryIds.action_done);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The Up arrow goes through onBackPressed so it follows the same picker steps as the back
        // key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // The done item acts only while the picker is visible, but it is reported as handled
        // either way.
        if (id == GalleryIds.action_done) {
            PhotoPickerFragment photoPickerFragment = (PhotoPickerFragment) getSupportFragmentManager().findFragmentByTag(PhotoPickerFragment.class.getName());
            if (photoPickerFragment != null && photoPickerFragment.isVisible())
                photoPickerFragment.finishSelection();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // With multiSelect on and maxSelectImages 1, the item stays hidden because one tap already
        // finishes the pick. With a maximum of 5, for example, it is shown.
        setDoneVisible(multiSelect && maxSelectImages > 1);

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {

            case 101: {
                // An empty grantResults array, as when the request is cancelled, counts as a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showFragment(PhotoPickerFragment.class.getName(), null, null);
                } else {
                    Toast.makeText(this, GalleryStrings.permission_denied, Toast.LENGTH_SHORT).show();
                    setResult(Activity.RESULT_CANCELED, new Intent());
                    supportFinishAfterTransition();
                }
            }

        }
    }

}
