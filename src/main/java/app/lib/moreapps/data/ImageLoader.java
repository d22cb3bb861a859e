package app.lib.moreapps.data;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Loads an image from a URL into a view with Picasso, resized to a square of the given side.
 */
public class ImageLoader {
    private static ImageLoader instance;

    /**
     * Synchronized, so two threads making the first call at once still end up with a single
     * instance.
     */
    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void load(ImageView view, String url, int size) {
        // Without a URL the view is left as it is: Picasso would cancel a load already running into it.
        if (url == null) {
            return;
        }
        // centerInside keeps the aspect ratio within size by size: a 200x100 icon at size 100
        // shows as 100x50.
        Picasso.get().load(url).resize(size, size).centerInside().into(view);
    }
}
