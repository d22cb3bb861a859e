/*
 * Shows the images stored directly in the MirrorPhotoCollage folder of external storage as a grid,
 * newest first, and lets the user open one for sharing or delete it. onCreate starts
 * LoadImagesTask, whose background step replaces the imageUris field through loadImageUris and
 * whose post step builds an ImageAdapter over that list or shows the empty layout. Each cell loads
 * its thumbnail with Glide, opens ShareActivityNew on tap and asks for confirmation before
 * deleting; a successful delete clears the list and reruns the task. Non-premium users get a
 * banner and interstitial ads.
 */
package com.alnorio.WaterReflection;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.alnorio.WaterReflection.utility.AppUtils;
import com.alnorio.WaterReflection.utility.PremiumUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class FolderActivity extends AppCompatActivity {
    ImageAdapter adapter;
    RelativeLayout mainLayout, subLayout;
    private InterstitialAd interstitialAd;


    /**
     * Matching is by exact, case-sensitive suffix, so a name such as photo.Jpg is not listed.
     */
    String[] imageExtensions = {".jpg", ".JPG", ".jpeg", ".JPEG", ".png", ".PNG"};
    private LoadImagesTask loadTask;
    GridView gridView;
    ImageView backButton;
    private ArrayList<Uri> imageUris;
    private ProgressBar progressBar = null;
    AdView adView;

    /**
     * Shared by every grid cell; the index is looked up from the clicked view at click time rather
     * than captured, so a recycled cell maps to its current position.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The clicked view is the cell's inner layout, so its parent is taken as the view the
            // grid knows; a view not found in the grid yields -1, whose get throws and is
            // swallowed below.
            int index = gridView.getPositionForView(((View) view.getParent()));
            try {
                Intent shareIntent = new Intent(FolderActivity.this, ShareActivityNew.class);
                shareIntent.putExtra("filenew", imageUris.get(index).getPath());
                startActivity(shareIntent);
                // The interstitial is requested after the share screen is started, and only for
                // users without premium.
                if (!PremiumUtils.isPremium(FolderActivity.this)) {
                    showInterstitialAd();
                }
            } catch (Exception e) {

            }
        }
    };

    /**
     * Tries a plain delete, then the canonical path, then deleteFile by name. Returns the result
     * of the last attempt, and false while the image is still there. The scan broadcast makes
     * media indexes drop the removed file. An exception shows a toast.
     */
    private boolean deleteImage(Uri uri) {
        boolean ret = false;
        try {
            File file = new File(uri.getPath());
            ret = file.delete();
            if (file.exists()) {
                try {
                    ret = file.getCanonicalFile().delete();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (file.exists()) {
                    // Context.deleteFile looks the bare name up in the app's private files
                    // directory, so this last attempt only reaches a file stored there.
                    ret = getApplicationContext().deleteFile(file.getName()) && !file.exists();
                }
            }
            // The scan broadcast is sent whether or not the delete succeeded.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        } catch (Exception e) {
            Toast.makeText(this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
        return ret;
    }

    /**
     * Holds the dialog most recently built by showDeleteDialog so its button listeners, created
     * before the dialog exists, can dismiss it.
     */
    AlertDialog deleteDialog = null;

    /**
     * Lists the folder without descending into subfolders and returns file URIs ordered by
     * last-modified time, newest first; a missing or empty folder gives an empty list. Example:
     * a.jpg at 100, b.png at 300 and c.jpg at 100 give keys [100, 300], read back from the end as
     * b, a, c.
     */
    private ArrayList<Uri> loadImageUris() {
        ArrayList<Uri> uris = new ArrayList<Uri>();
        // Keyed by lastModified; files sharing a timestamp are all kept, in the order listed.
        HashMap<Long, ArrayList<Uri>> map = new HashMap<Long, ArrayList<Uri>>();
        String strDirectory = Environment.getExternalStorageDirectory().toString();
        File targetDirector = new File(strDirectory + "/MirrorPhotoCollage");
        if (targetDirector.isDirectory()) {
            File[] files = targetDirector.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (!file.isDirectory()) {
                        // No suffix in the list is an ending of another, so each file is added at
                        // most once even without a break.
                        for (int j = 0; j < imageExtensions.length; j++) {
                            if (file.getAbsolutePath().endsWith(imageExtensions[j])) {
                                if (!map.containsKey(file.lastModified())) map.put(file.lastModified(), new ArrayList<Uri>());
                                map.get(file.lastModified()).add(Uri.fromFile(file));
                            }
                        }
                    }
                }
            }
        }
        // Sorting ascending and walking the list backwards puts the newest timestamp first.
        List<Long> timestamps = new ArrayList<Long>(map.keySet());
        Collections.sort(timestamps);
        for (int i = timestamps.size() - 1; i >= 0; i--) {
            uris.addAll(map.get(timestamps.get(i)));
        }
        return uris;
    }

    /**
     * Loads one interstitial now and another each time one is closed, so showInterstitialAd can
     * find a loaded ad on later taps; every request registers the configured test device.
     */
    private void initInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.add_idntra));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AdRequest.Builder builder = new AdRequest.Builder();
                builder.addTestDevice(getString(R.string.deviceId));
                interstitialAd.loadAd(builder.build());
            }
        });

        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice(getString(R.string.deviceId));
        interstitialAd.loadAd(builder.build());
    }

    /**
     * Multiplies by the screen density: 300 dp at density 2.0 gives 600 px.
     */
    public float dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return valueInDp * metrics.density;
    }

    /**
     * The banner shows only when the caller wants ads and AppUtils reports a network connection;
     * otherwise GONE removes it from layout.
     */
    public void setAdVisible(boolean showAds) {
        if (AppUtils.getInstance().isNetworkConnected(this) && showAds) {
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    /**
     * Asks to confirm deletion of the image at index in a dialog that back presses and outside
     * taps cannot dismiss; the position is captured in a final local for the button listeners.
     */
    public void showDeleteDialog(int index) {
        final int position = index;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        View dialogView = View.inflate(this, R.layout.dialog_delete, null);
        builder.setView(dialogView);
        CardView yes = dialogView.findViewById(R.id.yes);
        CardView cancel = dialogView.findViewById(R.id.cancel);
        TextView tvBackDilaogTitle = dialogView.findViewById(R.id.tvBackDilaogTitle);
        tvBackDilaogTitle.setText(getResources().getString(R.string.do_you_want_to_delete));
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
                // A successful delete empties the list, which the current adapter also holds, so
                // the grid clears at once before LoadImagesTask rescans the folder; a failed
                // delete leaves the grid unchanged.
                if (deleteImage(imageUris.get(position))) {
                    imageUris.clear();
                    adapter.notifyDataSetChanged();
                    loadTask = new LoadImagesTask();
                    loadTask.execute("");
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
        deleteDialog = builder.create();
        deleteDialog.show();
    }

    /**
     * Shows this activity's interstitial if one has loaded; otherwise, with a network connection,
     * falls back to the interstitial of MainActivity's static presenter when one is set. Without
     * either, nothing is shown.
     */
    public void showInterstitialAd() {

        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else if (AppUtils.getInstance().isNetworkConnected(this)) {
            if (MainActivity.presenter != null) {
                MainActivity.presenter.showInterstitial();
            }
        }
    }


    /**
     * Binds views, starts the banner load only for non-premium users, starts the first
     * LoadImagesTask, and prepares interstitials last for the same users.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.folder_actibity);
        ButterKnife.bind(this);
        adView = findViewById(R.id.adView);
        boolean showAds = false;
        if (!PremiumUtils.isPremium(this)) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
            showAds = true;
        }

        setAdVisible(showAds);
        gridView = findViewById(R.id.gridView1);
        LinearLayout parent = findViewById(R.id.parent);
        mainLayout = findViewById(R.id.mainLayout);
        subLayout = findViewById(R.id.subLayout);
        adView = new AdView(this);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        progressBar = findViewById(R.id.progress_bar);
        // Kept hidden until LoadImagesTask.onPreExecute shows it for the scan.
        progressBar.setVisibility(View.GONE);
        loadTask = new LoadImagesTask();
        loadTask.execute("");
        // Grid item clicks do nothing here; taps are handled by itemClickListener on each cell's
        // inner layout.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long arg) {

            }

        });
        // Returning true consumes long presses so no further handling follows them.
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
                return true;
            }
        });
        if (!PremiumUtils.isPremium(this)) {
            initInterstitialAd();
        }
    }


    /**
     * Runs the folder scan off the UI thread with the progress bar shown, then updates the grid on
     * the UI thread. The parameter and result strings carry no data.
     */
    public class LoadImagesTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // The field is written from the background thread and read in onPostExecute; if
                // the scan throws, the previous list stays, and a still-null list makes size()
                // throw into the catch there, leaving both layouts as they were.
                imageUris = loadImageUris();


            } catch (Exception e) {
                e.printStackTrace();
            }
            return "yes";
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                // An empty folder swaps the grid layout for subLayout instead of showing an empty
                // grid.
                if (imageUris.size() > 0) {
                    adapter = new ImageAdapter(FolderActivity.this, imageUris);
                    gridView.setAdapter(adapter);
                    mainLayout.setVisibility(View.VISIBLE);
                    subLayout.setVisibility(View.GONE);
                } else {
                    mainLayout.setVisibility(View.GONE);
                    subLayout.setVisibility(View.VISIBLE);
                }

            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Adapts the URI list to grid cells, each with a Glide thumbnail, a tap target and a delete
     * icon.
     */
    public class ImageAdapter extends BaseAdapter {

        /**
         * Counts come from this list, while getView loads from the activity's imageUris; after
         * onPostExecute both refer to the same list object, so clearing it in the delete dialog
         * makes getCount zero.
         */
        ArrayList<Uri> imageUris;
        Context context;
        BitmapFactory.Options options;

        public ImageAdapter(Context context, ArrayList<Uri> uris) {
            imageUris = uris;
            this.context = context;
            options = new BitmapFactory.Options();
            options.inSampleSize = 5;  // Must be power of 2 or else rounded down to nearest power of 2
        }

        @Override
        public int getCount() {
            return imageUris.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the URI.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // A recycled cell is reused as is; its image and listeners are all reset below for the
            // new position.
            if (convertView == null) {
                view = LayoutInflater.from(this.context).inflate(R.layout.inflatee, parent, false);
            }

            final ImageView imageView = view.findViewById(R.id.slide);
            final int index = position;
            // Posting defers the load until the view's queued work runs; the image is requested at
            // a fixed square of 300 dp, for example 900 px at density 3.0, and Glide caches both
            // the source and the resized result on disk.
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    int targetSize = (int) dpToPx(context, 300);
                    Glide.with(FolderActivity.this).load(FolderActivity.this.imageUris.get(index).toString())
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.ic_loading)
                            .error(R.drawable.ic_loaderror)
                            .override(targetSize, targetSize)
                            .into(imageView);
                }
            });
            RelativeLayout layoutItem = view.findViewById(R.id.layout_item);
            ImageView delete = view.findViewById(R.id.delete);

            layoutItem.setOnClickListener(itemClickListener);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete icon captures this cell's position at bind time, which is the
                    // index showDeleteDialog removes.
                    showDeleteDialog(index);
                }
            });
            return view;
        }


    }

    /**
     * Requests garbage collection and finalization before the normal teardown.
     */
    @Override
    protected void onDestroy() {
        System.gc();
        Runtime.getRuntime().runFinalization();
        System.runFinalization();
        super.onDestroy();
    }

}
