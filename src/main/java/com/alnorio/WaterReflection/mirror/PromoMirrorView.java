package com.alnorio.WaterReflection.mirror;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the source picture in one of the first eight mirror models: the left, right, top or
 * bottom half reflected onto the other half (modes 0 to 3), or one quarter reflected into all
 * four (modes 4 to 7: top-left, top-right, bottom-left, bottom-right). The picture keeps its
 * aspect ratio, fitted and centred in the view. The view never recycles the bitmap it is given.
 */
public class PromoMirrorView extends View {
    /**
     * Each entry is (columns, rows, source column, source row): mode 1 keeps the right half and
     * mirrors it onto the left.
     */
    public MirrorMode[] mirrorModes = {
            new MirrorMode(2, 1, 0, 0), new MirrorMode(2, 1, 1, 0),
            new MirrorMode(1, 2, 0, 0), new MirrorMode(1, 2, 0, 1),
            new MirrorMode(2, 2, 0, 0), new MirrorMode(2, 2, 1, 0),
            new MirrorMode(2, 2, 0, 1), new MirrorMode(2, 2, 1, 1)};
    private Bitmap sourceBitmap;
    /**
     * Not range-checked here; onDraw indexes mirrorModes with it, so it must be 0 to 7.
     */
    private int currentModeIndex;
    private final RectF destination = new RectF();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public PromoMirrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSourceBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
        // A new picture may change the aspect ratio that onMeasure asks for.
        requestLayout();
        refresh();
    }

    public void setCurrentModeIndex(int index) {
        currentModeIndex = index;
        refresh();
    }

    /**
     * Fits the picture to the current size again and redraws it in the current mode.
     */
    public void refresh() {
        // Without a picture or a size, destination keeps its last value; onSizeChanged calls
        // refresh again once a size exists.
        if (sourceBitmap != null && getWidth() > 0 && getHeight() > 0) {
            // Example: a 1000x800 view and a 2000x1000 picture give scale 0.5 and a destination of
            // (0, 150, 1000, 650).
            float scale = Math.min(getWidth() / (float) sourceBitmap.getWidth(), getHeight() / (float) sourceBitmap.getHeight());
            float w = sourceBitmap.getWidth() * scale, h = sourceBitmap.getHeight() * scale;
            destination.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        }
        invalidate();
    }

    /**
     * Asks for the picture's aspect ratio within the space offered.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (sourceBitmap == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int bw = sourceBitmap.getWidth(), bh = sourceBitmap.getHeight();
        // An UNSPECIFIED width falls back to the bitmap's own width, and an UNSPECIFIED height
        // sets no limit, so width decides. Example: width at most 1080 and a 2000x1000 bitmap
        // measure 1080x540.
        int maxW = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? bw : MeasureSpec.getSize(widthMeasureSpec);
        int maxH = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : MeasureSpec.getSize(heightMeasureSpec);
        float scale = Math.min(maxW / (float) bw, maxH / (float) bh);
        setMeasuredDimension(resolveSize(Math.round(bw * scale), widthMeasureSpec),
                resolveSize(Math.round(bh * scale), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refresh();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A recycled bitmap is skipped because drawing it would throw, and this view does not own
        // the bitmap's lifetime.
        if (sourceBitmap != null && !sourceBitmap.isRecycled() && !destination.isEmpty()) {
            mirrorModes[currentModeIndex].draw(canvas, sourceBitmap, destination, paint);
        }
    }
}
