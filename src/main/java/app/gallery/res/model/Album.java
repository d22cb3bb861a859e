package app.gallery.res.model;

import java.util.ArrayList;

/**
 * One album (bucket) of the picker: its name, cover path, photo count and photos.
 */
public class Album {
    public String name;
    public String path;
    /**
     * count and photos are not set by the constructor; photos starts null and count starts at 0.
     */
    public int count;
    public ArrayList<Photo> photos;

    public Album(String name, String path) {
        this.name = name;
        this.path = path;
    }
}
