/*
 * Exposes the app's generated layout ids under gallery-package names, so gallery code can inflate
 * these four layouts without importing the app's R class.
 */
package app.gallery.res;

import com.alnorio.WaterReflection.R;

/**
 * Resource id constants for the gallery layouts.
 */
public final class GalleryLayouts {
    public static final int activity_gallery = R.layout.activity_gallery;
    public static final int frag_photos = R.layout.frag_photos;
    public static final int row_image = R.layout.row_image;
    public static final int row_image_select = R.layout.row_image_select;
}
