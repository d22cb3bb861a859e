/*
 * Lets the user pick images from external storage: they are listed grouped into albums, a photo
 * grid opens when an album is tapped, and the chosen file paths go back to the activity as
 * "selected_images" with RESULT_OK. loadContent runs on MediaListFragment's loader thread and
 * fills images and bucketList. showContent then shows albums in a 2-column grid, and tapping an
 * album calls showPhotos with a 4-column grid. In multi-select the picks live in
 * selectedAdapter.images, mirrored in a horizontal strip by refreshSelection. finishSelection
 * checks that list against the activity's exactSelectImages. Back leaves the photo grid, then
 * clears the picks, then finishes.
 */
package com.example.gallery.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.gallery.res.GalleryStrings;
import app.gallery.adapter.AlbumAdapter;
import app.gallery.adapter.ImageSelectAdapter;
import app.gallery.adapter.ThumbnailAdapter;
import app.gallery.res.model.Album;
import app.gallery.res.model.Photo;
import app.gallery.res.util.OnItemClickListener;

import java.io.File;
import java.util.ArrayList;

public class PhotoPickerFragment extends MediaListFragment {

    /**
     * Order matters: loadContent reads each column through projection[index], e.g. index 3 for the
     * file path.
     */
    private final String[] projection = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.BUCKET_ID,
    };
    /**
     * The full filtered photo list, refilled in place on each load.
     */
    public ArrayList<Photo> images;
    private ImageSelectAdapter selectedAdapter;
    private ThumbnailAdapter selectedStripAdapter;
    private GridLayoutManager albumLayoutManager;
    private GridLayoutManager photoLayoutManager;
    /**
     * One Album per run of equal bucket ids, reused across loads so AlbumAdapter can be handed the
     * same list again.
     */
    private ArrayList<Album> bucketList;
    private boolean multiSelect;
    private int maxSelect;

    /**
     * Matches photos by path and returns 0 when none matches, the same as the first position.
     */
    private int indexOfImage(ArrayList<Photo> images, Photo currentImage) {
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).path.equals(currentImage.path))
                return i;
        }
        return 0;
    }

    private void showPhotos(ArrayList<Photo> images) {

        if (images == null || images.size() <= 0) {
            emptyText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(photoLayoutManager);

            // The adapter is created for the first album opened; later calls only swap
            // albumImages, so selectedAdapter.images, the picked list, carries across albums.
            if (selectedAdapter == null)
                selectedAdapter = new ImageSelectAdapter(getActivity(), images, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object element) {

                        final Photo img = (Photo) element;

                        // refreshSelection does nothing in single-select mode or when the maximum
                        // is 1.
                        refreshSelection();

                        // Single-select mode keeps no picked list, so images stays null there.
                        if (selectedAdapter.images == null || selectedAdapter.images.size() == 0) {
                            ((GalleryActivity) getActivity()).getSupportActionBar().setTitle(GalleryStrings.gallery);
                        } else {
                            ((GalleryActivity) getActivity()).getSupportActionBar().setTitle(String.format(getString(GalleryStrings.percentage_dee) +
                                    " " + getString(GalleryStrings.selected_count), selectedAdapter.images.size()));
                        }

                        // With multiSelect on and a maximum of 1, a single tap finishes at once,
                        // which matches the hidden done item.
                        if (multiSelect) {

                            if (maxSelect == 1) {
                                finishSelection();
                            }

                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putInt("pos", indexOfImage(images, img));
                            bundle.putParcelableArrayList("list", images);
                            // No viewer takes this bundle here, so the tapped photo is returned as
                            // the pick.
                            ArrayList<String> list = new ArrayList<String>();
                            list.add(img.path);
                            getActivity().setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra("selected_images", list));
                            getActivity().supportFinishAfterTransition();
                        }

                    }
                }, multiSelect);
            else
                selectedAdapter.albumImages = images;
            // Grid redraws after opening an album animate; removing a pick from the strip turns
            // animation off before its redraw.
            selectedAdapter.disableAnimation = false;
            recyclerView.setAdapter(selectedAdapter);
        }
    }

    /**
     * Keeps the horizontal strip in step with the picked list. The strip is hidden while that list
     * is null or empty. Its adapter is built once around the list and is later given the current
     * list and redrawn.
     */
    private void refreshSelection() {

        if (!multiSelect || maxSelect == 1) {
            return;
        }

        final ArrayList<Photo> selected = selectedAdapter.images;
        selectedRecyclerView.setVisibility(selected == null || selected.size() == 0 ? View.GONE : View.VISIBLE);

        if (selected != null) {
            if (selectedStripAdapter == null) {
                selectedStripAdapter = new ThumbnailAdapter(getActivity(), selected, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object element) {

                        final Photo img = (Photo) element;

                        // Clearing the flag lets the grid draw the photo as unpicked once it is
                        // redrawn below.
                        img.selected = false;
                        selectedAdapter.images.remove(img);

                        refreshSelection();

                        if (selectedAdapter.images.size() == 0) {
                            ((GalleryActivity) getActivity()).getSupportActionBar().setTitle(GalleryStrings.gallery);
                        } else {
                            ((GalleryActivity) getActivity()).getSupportActionBar().setTitle(String.format(getString(GalleryStrings.percentage_dee)
                                    + " " + getString(GalleryStrings.selected_count), selectedAdapter.images.size()));
                        }

                        selectedAdapter.disableAnimation = true;
                        selectedAdapter.notifyDataSetChanged();
                    }
                });

                selectedRecyclerView.setAdapter(selectedStripAdapter);
            } else {
                selectedStripAdapter.images = selected;
                selectedStripAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Albums use 2 columns and photos 4.
        albumLayoutManager = new GridLayoutManager(getActivity(), 2);
        photoLayoutManager = new GridLayoutManager(getActivity(), 4);
        // The strip height is the screen width divided by 4.5, e.g. 1080 px gives 240 px.
        selectedRecyclerView.getLayoutParams().height = (int) (uiHelper.getDisplayMetrics(getActivity()).widthPixels / 4.5f);
        selectedRecyclerView.setLayoutManager(
                new LinearLayoutManager(getActivity(),
                        LinearLayoutManager.HORIZONTAL, false));
        selectedRecyclerView.setVisibility(View.GONE);

        // When the view is created again while this instance still holds its adapters, they are
        // reattached so the lists reappear without waiting for a load.
        if (albumAdapter != null)
            recyclerView.setAdapter(albumAdapter);

        if (selectedStripAdapter != null)
            selectedRecyclerView.setAdapter(selectedStripAdapter);
    }

    @Override
    protected void showContent() {
        if (images == null || images.size() <= 0) {//Nothing found
            emptyText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            // The empty check uses images, but the list shown is bucketList, one row per album;
            // the adapter is built once and later only given the new list.
            recyclerView.setLayoutManager(albumLayoutManager);

            if (albumAdapter == null)
                albumAdapter = new AlbumAdapter(getActivity(), bucketList, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object element) {
                        Album bucket = (Album) element;
                        showPhotos(bucket.photos);
                    }
                });
            else
                albumAdapter.albums = bucketList;

            recyclerView.setAdapter(albumAdapter);
        }
    }

    @Override
    protected void loadContent() {

        // Rows come sorted by BUCKET_ID, so the photos of one bucket sit next to each other, which
        // groupByBucket relies on.
        Cursor cursor = getActivity().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.BUCKET_ID);

        if (cursor == null) {
            return;
        }

        ArrayList<Photo> images = new ArrayList<Photo>(cursor.getCount());
        // Walking from the last row back to the first keeps each bucket's rows together, in
        // descending bucket id order.
        if (cursor.moveToLast()) {
            do {
                // A stop request closes the cursor and returns before this.images is touched, so
                // the previous lists stay intact.
                if (Thread.interrupted()) {
                    cursor.close();
                    return;
                }

                long id = cursor.getLong(cursor.getColumnIndex(projection[0]));
                String fileName = cursor.getString(cursor.getColumnIndex(projection[1]));
                long dateTaken = cursor.getLong(cursor.getColumnIndex(projection[2]));
                String path = cursor.getString(cursor.getColumnIndex(projection[3]));
                String bucket = cursor.getString(cursor.getColumnIndex(projection[4]));
                long fileSize = cursor.getLong(cursor.getColumnIndex(projection[5]));
                int width = cursor.getInt(cursor.getColumnIndex(projection[6]));
                int height = cursor.getInt(cursor.getColumnIndex(projection[7]));
                int bucketId = cursor.getInt(cursor.getColumnIndex(projection[8]));

                File file = new File(path);

                // gif images are left out
                boolean showMe = true;
                try {
                    // Takes the text after the last dot; a path with no dot compares as a whole,
                    // so the photo is kept.
                    String extension = path.substring(path.lastIndexOf(".") + 1, path.length());
                    if (extension.equalsIgnoreCase("gif"))
                        showMe = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A photo is kept only if it is not a gif, its file exists on disk and its
                // reported size is not 0.
                if (showMe && file.exists() && fileSize != 0)
                    images.add(new Photo("TYPE_PHOTO", id, fileName, dateTaken, path, bucket, 0L, fileSize, width, height, bucketId));
            } while (cursor.moveToPrevious());
        }
        cursor.close();

        // The rows are collected in a local list first; the field then gets cleared and refilled
        // in one step, so it stays the same list object.
        if (this.images == null)
            this.images = new ArrayList<Photo>();
        this.images.clear();

        this.images.addAll(images);

        //Group by folder
        groupByBucket(this.images);
    }

    public void handleBackPress() {

        // Three steps: from the photo grid back to the albums, keeping the picks; from the albums
        // with picks, unpick them all and reset the title; otherwise finish the activity.
        if(recyclerView.getAdapter() == selectedAdapter){
            showContent();
        }else if (recyclerView.getAdapter() == albumAdapter && selectedAdapter != null && selectedAdapter.images != null && selectedAdapter.images.size() > 0) {
            for (int i = 0; i < selectedAdapter.images.size(); i++) {
                selectedAdapter.images.get(i).selected = false;
            }
            selectedAdapter.images.clear();
            refreshSelection();
            ((GalleryActivity) getActivity()).getSupportActionBar().setTitle(GalleryStrings.gallery);
        } else
            getActivity().supportFinishAfterTransition();
    }


    public void finishSelection() {

        // Single-select mode returns the tapped photo directly, so there is nothing to finish
        // here.
        if (!multiSelect) {
            return;
        }

        if (selectedAdapter == null || selectedAdapter.images == null || selectedAdapter.images.size() == 0) {
            uiHelper.showMessage(recyclerView, getString(GalleryStrings.select_images));
            return;
        }

        // The minimum is the activity's exactSelectImages; for example 3 required with 2 picked
        // shows a message and returns, and 0 accepts any non-empty pick.
        if (selectedAdapter == null || selectedAdapter.images == null || selectedAdapter.images.size() < ((GalleryActivity) getActivity()).exactSelectImages) {
            uiHelper.showMessage(recyclerView, String.format(getString(GalleryStrings.select_count_images) + " " + getString(GalleryStrings.percentage_dee) + " " + getString(GalleryStrings.photos),
                    ((GalleryActivity) getActivity()).exactSelectImages));
            return;
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        ArrayList<String> list = new ArrayList<String>();

        // Paths are returned in the order they sit in the picked list.
        for (int i = 0; i < selectedAdapter.images.size(); i++) {
            list.add(selectedAdapter.images.get(i).path);
        }

        bundle.putStringArrayList("selected_images", list);
        intent.putExtras(bundle);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().supportFinishAfterTransition();
    }

    /**
     * Starts a new album each time bucketId changes from the previous photo; the rows come sorted
     * by bucket id, so two folders that share a name stay two albums.
     */
    public void groupByBucket(ArrayList<Photo> images) {
        Album bucket = null;
        ArrayList<Photo> tempList = null;
        int elementCount = 0;
        String bucketId;
        // String.valueOf of an int is never empty, so the first photo always starts an album.
        String prevBucketId = "";

        if (bucketList == null)
            bucketList = new ArrayList<Album>();
        else
            bucketList.clear();

        for (int i = 0; i < images.size(); i++) {
            Photo image = images.get(i);
            bucketId = String.valueOf(image.bucketId);
            if (!TextUtils.equals(prevBucketId, bucketId)) {
                // Before a new album starts, the previous one gets its photo list and count.
                if (bucket != null) {
                    bucket.photos = tempList;
                    bucket.count = elementCount;
                }

                // An album is built from the bucket name and the path of its first photo.
                bucket = new Album(image.bucketName, images.get(i).path);

                bucketList.add(bucket);
                tempList = new ArrayList<Photo>();
                prevBucketId = bucketId;
                elementCount = 0;
            }
            elementCount++;
            tempList.add(images.get(i));
        }

        // The last album is completed after the loop; an empty images list leaves bucketList
        // empty.
        if (bucket != null) {
            bucket.photos = tempList;
            bucket.count = elementCount;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity sets these in its onCreate before it adds this fragment, so they are ready
        // here.
        multiSelect = ((GalleryActivity) getActivity()).multiSelect;
        maxSelect = ((GalleryActivity) getActivity()).maxSelectImages;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ((AppCompatActivity) getActivity()).getSupportActionBar().show();

        // The layout and views come from MediaListFragment.onCreateView.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

}
