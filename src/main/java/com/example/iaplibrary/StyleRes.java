package com.example.iaplibrary;

import com.alnorio.WaterReflection.R;

/**
 * Style ids the billing library uses, from the app's resources.
 */
public final class StyleRes {
    /**
     * A style that is renamed fails the build here.
     */
    public static final int MyAlertDialogStyle = R.style.MyAlertDialogStyle;

    /**
     * Holds constants only; never instantiated.
     */
    private StyleRes() {}
}
