/*
 * Lazily builds one shared list of twenty mipmap backgrounds and hands it out through getInstance.
 * The list is filled on the first getInstance call, and the same object is returned after that.
 * Because the backgrounds field is public and mutable, any change made through it is seen by every
 * later caller.
 */
package com.alnorio.WaterReflection.model;

import com.alnorio.WaterReflection.R;

import java.util.ArrayList;

public class BackgroundList {
    /**
     * Indexes run from 0 for bg1 to 19 for bg20, in the order the constructor adds them, so a
     * stored index keeps its meaning only while that order stays the same.
     */
    public ArrayList<Background> backgrounds;
    private static BackgroundList instance;

    /**
     * Fixed list of twenty backgrounds in display order; every entry carries type 2, so index is
     * the only distinguishing key besides the resource id.
     */
    private BackgroundList() {
        backgrounds = new ArrayList<>();
        backgrounds.add(new Background(R.mipmap.bg1, 2));
        backgrounds.add(new Background(R.mipmap.bg2, 2));
        backgrounds.add(new Background(R.mipmap.bg3, 2));
        backgrounds.add(new Background(R.mipmap.bg4, 2));
        backgrounds.add(new Background(R.mipmap.bg5, 2));
        backgrounds.add(new Background(R.mipmap.bg6, 2));
        backgrounds.add(new Background(R.mipmap.bg7, 2));
        backgrounds.add(new Background(R.mipmap.bg8, 2));
        backgrounds.add(new Background(R.mipmap.bg9, 2));
        backgrounds.add(new Background(R.mipmap.bg10, 2));
        backgrounds.add(new Background(R.mipmap.bg11, 2));
        backgrounds.add(new Background(R.mipmap.bg12, 2));
        backgrounds.add(new Background(R.mipmap.bg13, 2));
        backgrounds.add(new Background(R.mipmap.bg14, 2));
        backgrounds.add(new Background(R.mipmap.bg15, 2));
        backgrounds.add(new Background(R.mipmap.bg16, 2));
        backgrounds.add(new Background(R.mipmap.bg17, 2));
        backgrounds.add(new Background(R.mipmap.bg18, 2));
        backgrounds.add(new Background(R.mipmap.bg19, 2));
        backgrounds.add(new Background(R.mipmap.bg20, 2));
    }

    /**
     * A null instance means nothing has been built yet; the first call builds the list, and later
     * calls return that same list without rebuilding it.
     */
    public static BackgroundList getInstance() {
        if (instance == null)
            instance = new BackgroundList();
        return instance;
    }
}
