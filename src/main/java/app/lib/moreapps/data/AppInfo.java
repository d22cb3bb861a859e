/*
 * Immutable record of one offered app: its package name, display name, icon URL and store link.
 * All four are set once in the constructor and read through getters.
 */
package app.lib.moreapps.data;

/**
 * One app offered in the more-apps list.
 */
public class AppInfo {
    private final String packageName;
    private final String name;
    private final String iconUrl;
    private final String link;

    public AppInfo(String packageName, String name, String iconUrl, String link) {
        this.packageName = packageName;
        this.name = name;
        this.iconUrl = iconUrl;
        this.link = link;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLink() {
        return link;
    }
}
