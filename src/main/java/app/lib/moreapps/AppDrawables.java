package app.lib.moreapps;

import com.alnorio.WaterReflection.R;

/**
 * Drawable ids of the more-apps list; animation_rabbit is the animated placeholder shown while an icon loads.
 */
public final class AppDrawables {
    /**
     * Same id as R.drawable.animation_rabbit.
     */
    public static final int animation_rabbit = R.drawable.animation_rabbit;
}
