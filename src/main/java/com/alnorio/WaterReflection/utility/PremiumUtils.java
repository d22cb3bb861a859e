package com.alnorio.WaterReflection.utility;

import android.content.Context;
import android.graphics.Typeface;

import com.alnorio.WaterReflection.R;
import com.example.iaplibrary.BillingRepository;

/**
 * Premium state, connectivity and the app's fonts for the screens and views.
 */
public class PremiumUtils {

    /**
     * Shared by all callers and built from the first context passed in.
     */
    private static Typeface typeface;

    /**
     * True when the one-time product or one of the two subscriptions is stored as purchased in the
     * billing database; false for a null context.
     */
    public static boolean isPremium(Context context) {
        // A null context counts as not premium.
        if (context == null) {
            return false;
        }
        BillingRepository repository = BillingRepository.getInstance(context);
        // Any one of the three products is enough. The product ids come from string resources.
        return repository.isPurchased(context.getString(R.string.onetime_sku))
                || repository.isPurchased(context.getString(R.string.monthly_subs))
                || repository.isPurchased(context.getString(R.string.yearly_subs));
    }

    /**
     * The network check of AppUtils.isNetworkConnected.
     */
    public static boolean isNetworkAvailable(Context context) {
        return AppUtils.getInstance().isNetworkConnected(context);
    }

    /**
     * The app's font from assets, loaded once.
     */
    public static Typeface getDefaultTypeface(Context context) {
        if (typeface == null) {
            // Later calls return this object and do not use their context.
            typeface = Typeface.createFromAsset(context.getAssets(), "GIL_Sans_MT.TTF");
        }
        return typeface;
    }

    /**
     * The same font in bold.
     */
    public static Typeface getHeaderTypeface(Context context) {
        // Not cached: each call asks Typeface for the bold style again.
        return Typeface.create(getDefaultTypeface(context), Typeface.BOLD);
    }
}
