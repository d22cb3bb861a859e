package app.gallery.res;

import com.alnorio.WaterReflection.R;

/**
 * Resource id constants for the gallery colours.
 */
public final class GalleryColors {
    /**
     * Same id as R.color.black, so changing that colour resource changes it here too.
     */
    public static final int black = R.color.black;
}
