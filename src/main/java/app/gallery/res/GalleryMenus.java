/*
 * Exposes one integer constant, menu_gallery, set in a static initializer.
 */
package app.gallery.res;

public final class GalleryMenus {
    public static final int menu_gallery;

    static {
        menu_gallery = 2131492864;
    }
}
