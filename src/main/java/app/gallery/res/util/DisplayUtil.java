/*
 * Groups small display helpers behind one lazily created instance. Metrics come from the context's
 * resources, dpToPx converts through those metrics, and showMessage shows a short Snackbar.
 */
package app.gallery.res.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Singleton of display helpers for the gallery: screen metrics, dp conversion and messages.
 */
public class DisplayUtil {

    private static DisplayUtil instance;

    private DisplayUtil() {

    }

    public static DisplayUtil getInstance() {
        if (instance == null)
            instance = new DisplayUtil();
        return instance;
    }

    public DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public int dpToPx(Context context, int dp) {
        // applyDimension multiplies dp by the density and the cast truncates, so 3 dp at density
        // 2.625 gives 7.875, returned as 7.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getDisplayMetrics(context));
    }

    public void showMessage(View view, String message) {
        // A null view shows nothing instead of failing.
        if (view != null) {
            Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
        }
    }
}
