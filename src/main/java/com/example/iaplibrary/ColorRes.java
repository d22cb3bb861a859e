package com.example.iaplibrary;

import com.alnorio.WaterReflection.R;

/**
 * Colour ids the billing library uses, from the app's resources.
 */
public final class ColorRes {
    /**
     * A colour resource that is renamed fails the build here.
     */
    public static final int colorGreen = R.color.colorGreen;

    /**
     * Holds constants only; never instantiated.
     */
    private ColorRes() {}
}
