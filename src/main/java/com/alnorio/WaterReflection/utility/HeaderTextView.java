/*
 * A text view that sets the header typeface from PremiumUtils once, in its constructor; a later
 * setTypeface call replaces it.
 */
package com.alnorio.WaterReflection.utility;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class HeaderTextView extends AppCompatTextView {
    public HeaderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setTypeface(PremiumUtils.getHeaderTypeface(context));
    }
}
