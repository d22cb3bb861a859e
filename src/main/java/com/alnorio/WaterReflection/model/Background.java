package com.alnorio.WaterReflection.model;

/**
 * Pairs a drawable resource id with an integer type.
 */
public class Background {
    public int resourceId;
    public int type;

    public Background(int resourceId, int type) {
        this.resourceId = resourceId;
        this.type = type;
    }
}
