package com.example.iaplibrary;

import com.alnorio.WaterReflection.R;

/**
 * Layout ids the billing library inflates, from the app's resources.
 */
public final class LayoutIds {
    /**
     * A layout that is renamed fails the build here.
     */
    public static final int premium_view = R.layout.premium_view;

    /**
     * Holds constants only; never instantiated.
     */
    private LayoutIds() {}
}
