package com.alnorio.WaterReflection.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable holder of a template's preview image, layout resource, frame layers and
 * orientation; FrameSpec must also be serializable for this to serialize.
 */
public class ImageSettings implements Serializable {
    private int imageId;
    private int layoutId;
    /**
     * Initialised here so the no-argument constructor still yields an empty, non-null list.
     */
    private ArrayList<FrameSpec> layers = new ArrayList<>();
    private int orientation;

    public ImageSettings() {

    }

    /**
     * Copies the frames into its own list, so later changes to the caller's list do not affect
     * this object.
     */
    public ImageSettings(int imageId, int layoutId, ArrayList<FrameSpec> frames, int orientation) {
        this.imageId = imageId;
        this.layoutId = layoutId;
        layers.addAll(frames);
        this.orientation = orientation;
    }

    public int getImageId() {
        return imageId;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Returns the internal list itself; changes made by callers are visible here.
     */
    public ArrayList<FrameSpec> getLayers() {
        return layers;
    }
}
