package com.alnorio.WaterReflection.model;

import java.io.Serializable;

/**
 * One collage cell: its size in pixels and the Gravity that aligns it in its row or column.
 * Serializable because it travels inside ImageSettings in fragment arguments.
 */
public class FrameSpec implements Serializable {
    /**
     * These fields have no setters, so they never change after construction. The serialized form
     * depends on their names and types.
     */
    private int width;
    private int height;
    private int gravity;

    public FrameSpec(int width, int height, int gravity) {
        this.width = width;
        this.height = height;
        this.gravity = gravity;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getGravity() {
        return gravity;
    }
}
