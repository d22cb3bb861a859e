/*
 * There is only the two-argument inflation constructor, so code that creates this view directly
 * must supply an AttributeSet; the typeface is applied there once.
 */
package com.alnorio.WaterReflection.utility;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A Textview using the default font
 */

public class SimpleFontTextView extends AppCompatTextView {
    public SimpleFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setTypeface(PremiumUtils.getDefaultTypeface(context));
    }
}
