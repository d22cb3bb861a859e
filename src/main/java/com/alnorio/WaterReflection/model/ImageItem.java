package com.alnorio.WaterReflection.model;

import android.graphics.Bitmap;
import android.view.View;

import com.alnorio.WaterReflection.components.TouchImageView;

/**
 * Mutable per-image state tying a path and thumbnail to the views that show it: the cell container
 * that gets the border margin and the frame that gets the border foreground.
 */
public class ImageItem {
    public String path;
    public boolean selected;
    public Bitmap thumbnail;
    /** The photo shown in the frame, already rotated and flipped as recorded below. */
    public Bitmap bitmap;
    /** Degrees in steps of 90, and the flips, replayed when the photo is decoded again. */
    public int rotation;
    public boolean flippedHorizontally;
    public boolean flippedVertically;
    public boolean ready;
    public int position;
    public TouchImageView imageView;
    public View container;
    public View frame;
    public boolean visible;

    /**
     * Only the views are set; path, thumbnail, flags and position keep defaults until assigned.
     */
    public ImageItem(TouchImageView imageView, View container, View frame) {
        this.imageView = imageView;
        this.container = container;
        this.frame = frame;

    }
}
