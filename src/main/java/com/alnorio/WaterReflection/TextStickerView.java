/*
 * Draws a single line of text in white with a black shadow, centred by its measured ink bounds,
 * and frames it with a rectangle while in edit mode. setText and setInEdit only store state and
 * trigger a redraw.
 */
package com.alnorio.WaterReflection;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * A text sticker: its text centred over the canvas, outlined while it is being edited.
 */
public class TextStickerView extends View {
    private String text = "";
    private boolean inEdit;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint();
    private final Rect bounds = new Rect();

    public TextStickerView(Context context) {
        this(context, null);
    }

    public TextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(24 * density);
        textPaint.setShadowLayer(2 * density, 0, 0, Color.BLACK);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(density);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // getTextBounds gives the ink box relative to the baseline origin, so its top is negative
        // for text above the baseline.
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        // Subtracting bounds.left and bounds.top turns the box position into the drawText origin:
        // a box 40 tall with top -30 in a 200-high view gives y = 80 + 30 = 110.
        int x = (getWidth() - bounds.width()) / 2 - bounds.left, y = (getHeight() - bounds.height()) / 2 - bounds.top;
        canvas.drawText(text, x, y, textPaint);
        // Moving bounds to where the ink was actually drawn lets the frame reuse it.
        bounds.offset(x, y);
        if (inEdit) {
            // A negative inset grows the box by 8 raw pixels on each side; this margin is not
            // scaled by density.
            bounds.inset(-8, -8);
            canvas.drawRect(bounds, borderPaint);
        }
    }
}
