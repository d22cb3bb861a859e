package com.alnorio.WaterReflection.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout whose height is forced to equal its width.
 */
public class CustomSquareFrameLayout extends FrameLayout {
    public CustomSquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // squares the layout using the width
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        // The children are measured against the width as height too; the measured width is used
        // for both sides.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Forwards width as the new height so the parent sees a square.
        super.onSizeChanged(w, w, oldw, oldh);
    }
}
