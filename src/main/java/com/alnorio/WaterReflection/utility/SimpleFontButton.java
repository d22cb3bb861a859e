/*
 * A button that sets the default typeface from PremiumUtils in its constructor, so instances
 * inflated from XML get the font without extra code.
 */
package com.alnorio.WaterReflection.utility;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class SimpleFontButton extends AppCompatButton {
    public SimpleFontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(PremiumUtils.getDefaultTypeface(context));

    }
}
