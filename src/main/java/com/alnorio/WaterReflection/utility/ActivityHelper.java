package com.alnorio.WaterReflection.utility;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * One shared helper for the app's activities: getInstance hands out the instance, init records the
 * activity it currently works for.
 */
public class ActivityHelper {

    private static ActivityHelper instance;
    /**
     * Weak, so this process-wide helper does not keep a finished activity alive; the reference may
     * be cleared.
     */
    private WeakReference<Activity> activity;

    private ActivityHelper() {
    }

    /**
     * context is not used; every call returns the same instance.
     */
    public static ActivityHelper getInstance(Context context) {
        if (instance == null)
            instance = new ActivityHelper();
        return instance;
    }

    public void init(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }
}
