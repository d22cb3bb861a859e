package com.alnorio.WaterReflection.model;

/**
 * Pairs a drawable resource id with an integer value.
 */
public class Background {
    public int resourceId;
    public int value;

    public Background(int resourceId, int value) {
        this.resourceId = resourceId;
        this.value = value;
    }
}
