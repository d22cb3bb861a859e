package app.lib.moreapps.data;

/**
 * Told when an app of the more-apps list is tapped; tag is the app's package name.
 */
public interface AppClickListener {
    /**
     * tag arrives as Object, so implementations cast it to String to get the package name.
     */
    void onAppClick(Object tag, String name, String link);
}
