package com.alnorio.WaterReflection.model;

import android.graphics.Bitmap;
import android.view.View;

import com.alnorio.WaterReflection.components.TouchImageView;

/**
 * Mutable per-image state tying a path and thumbnail to the views that show it, its reflection and
 * its toolbar.
 */
public class ImageItem {
    public String path;
    public boolean selected;
    public Bitmap thumbnail;
    public boolean ready;
    public int position;
    public TouchImageView imageView;
    public View reflectionView;
    public View toolbarView;
    public boolean visible;

    /**
     * Only the views are set; path, thumbnail, flags and position keep defaults until assigned.
     */
    public ImageItem(TouchImageView imageView, View reflectionView, View toolbarView) {
        this.imageView = imageView;
        this.reflectionView = reflectionView;
        this.toolbarView = toolbarView;

    }
}
