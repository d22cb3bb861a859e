package app.lib.moreapps;

import com.alnorio.WaterReflection.R;

/**
 * View ids of the more-apps list cell.
 */
public final class AppIds {
    /**
     * Each constant is the same id as the R.id entry of that name.
     */
    public static final int item_layout = R.id.item_layout;
    public static final int appIconImage = R.id.appIconImage;
    public static final int progress = R.id.progress;
    public static final int tvAppName = R.id.tvAppName;
}
