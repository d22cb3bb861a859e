package app.gallery.res.util;

/**
 * Told of a tap on a gallery cell; the element is the Album or Photo shown in it.
 */
public interface OnItemClickListener {
    /**
     * The element arrives as Object, so implementations check its type to tell an Album from a
     * Photo.
     */
    void onItemClick(Object element);
}
