package com.example.iaplibrary;

import com.alnorio.WaterReflection.R;

/**
 * Animation ids the billing library uses, from the app's resources.
 */
public final class AnimIds {
    /**
     * An id that is renamed or removed fails the build here.
     */
    public static final int scale = R.anim.scale;

    /**
     * Holds constants only; never instantiated.
     */
    private AnimIds() {}
}
