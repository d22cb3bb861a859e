package com.alnorio.WaterReflection.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable holder of output size, frame layers and margin; FrameSpec must also be serializable
 * for this to serialize.
 */
public class ImageSettings implements Serializable {
    private int width;
    private int height;
    /**
     * Initialised here so the no-argument constructor still yields an empty, non-null list.
     */
    private ArrayList<FrameSpec> layers = new ArrayList<>();
    private int margin;

    public ImageSettings() {

    }

    /**
     * Copies the frames into its own list, so later changes to the caller's list do not affect
     * this object.
     */
    public ImageSettings(int width, int height, ArrayList<FrameSpec> frames, int margin) {
        this.width = width;
        this.height = height;
        layers.addAll(frames);
        this.margin = margin;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getMargin() {
        return margin;
    }

    /**
     * Returns the internal list itself; changes made by callers are visible here.
     */
    public ArrayList<FrameSpec> getLayers() {
        return layers;
    }
}
