/*
 * Groups independent Android helpers behind a lazily created singleton that holds no state, so
 * they can be called in any order. Failures in the connectivity check and in file sharing are
 * caught and printed rather than thrown, and the snackbar helpers do nothing for a null view.
 */
package com.alnorio.WaterReflection.utility;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.alnorio.WaterReflection.R;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.List;
import java.util.Random;

public class AppUtils {

    private static AppUtils instance;

    private AppUtils() {

    }

    public static AppUtils getInstance() {
        if (instance == null)
            instance = new AppUtils();
        return instance;
    }

    /**
     * The context must be an AppCompatActivity or the cast throws ClassCastException; the metrics
     * are read from that window's default display.
     */
    public DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((AppCompatActivity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;

    }

    /**
     * Returns false for a null context, when there is no active network, or when the lookup
     * throws, so callers only ever get a boolean.
     */
    public boolean isNetworkConnected(Context context) {
        if (context != null) {
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                return activeNetwork != null && activeNetwork.isConnected();
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
        } else
            return false;

    }

    /**
     * Both bounds are inclusive: min 3 and max 5 give nextInt(3) + 3, so 3, 4 or 5. A max below
     * min makes the bound zero or negative, and nextInt then throws IllegalArgumentException.
     */
    public int randomInt(int min, int max) {
        Random rand = new Random();
        return rand.nextInt((max - min) + 1) + min;
    }

    public void shareFile(Context context, String path, String mimeType) {
        try {


            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            File media = new File(path);
            shareIntent.setType(mimeType);
            // For non-premium users the share also carries the app name as its subject and a
            // promotional text that ends with a store-page link built from this package name.
            if (!PremiumUtils.isPremium(context)) {
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string
                        .app_name));
                String shareBody = context.getResources().getString(R.string.sharetext) + " " +
                        context
                                .getResources()
                                .getString(R.string.app_name) + ". " + context.getResources()
                        .getString(R.string.sharetext1) + "\n\n";
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody + "https://play.google.com/store/apps/details?id=" + context.getPackageName()
                );
            }
            // The file is exposed as a content URI under the authority packageName +
            // ".myfileprovider", which must match a FileProvider the app declares. A path outside
            // that provider's configured roots makes getUriForFile throw, and the catch below
            // swallows it.
            Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName().toString() + ".myfileprovider", media);
            // Every activity that can handle this send intent gets read and write access to the
            // URI ahead of time, because the target is picked later in the chooser.
            List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                context.grantUriPermission(packageName, contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share_using).toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void showSnackbar(View view, String message)
    {
        if (view!=null) {
            Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
        }
    }

    public void showSnackbarAction(View view, String message, String action, View.OnClickListener onClickListener) {
        if (view!=null) {
            Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
            snackbar.setActionTextColor(Color.WHITE);
            snackbar.setAction(action, onClickListener);
            snackbar.show();
        }
    }

}
