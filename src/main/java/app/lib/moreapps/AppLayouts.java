package app.lib.moreapps;

import com.alnorio.WaterReflection.R;

/**
 * Layout resource ids of the more-apps list.
 */
public final class AppLayouts {
    /**
     * Same id as R.layout.more_apps_item.
     */
    public static final int more_apps_item = R.layout.more_apps_item;
}
