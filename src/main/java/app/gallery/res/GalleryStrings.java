/*
 * Re-exports the app's generated string resource ids as constants of the gallery package. Each
 * constant equals the R.string id of the same name, so gallery code can look up these texts
 * without importing the app's R class.
 */
package app.gallery.res;

import com.alnorio.WaterReflection.R;

/**
 * Resource id constants for the gallery strings.
 */
public final class GalleryStrings {
    public static final int gallery = R.string.gallery;
    public static final int percentage_dee = R.string.percentage_dee;
    public static final int permission_denied = R.string.permission_denied;
    public static final int photos = R.string.photos;
    public static final int select_count_images = R.string.select_count_images;
    public static final int select_images = R.string.select_images;
    public static final int selected_count = R.string.selected_count;
    public static final int you_cannot_select_more_than_this = R.string.you_cannot_select_more_than_this;
}
