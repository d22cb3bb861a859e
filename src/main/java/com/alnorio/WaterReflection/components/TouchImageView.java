package com.alnorio.WaterReflection.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * A photo in a collage frame: at zoom 1 the picture covers the frame, centred; two fingers zoom
 * it up to MAX_ZOOM times and one finger pans it, never uncovering the frame. A tap is still
 * delivered as a click.
 */
public class TouchImageView extends ImageView {
    private static final float MAX_ZOOM = 5f;
    private final Matrix matrix = new Matrix();
    private float zoom = 1f;
    private float panX, panY;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX scale type makes the view draw with setImageMatrix; any other scale type would
        // ignore the matrix.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Each pinch step multiplies the zoom, clamped to 1 through MAX_ZOOM: 4 times 1.5
                // stops at 5.
                zoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
                updateMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is what lets GestureDetector report the later scrolls
                // and taps.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the old position minus the new one, so subtracting it moves the
                // picture with the finger.
                panX -= distanceX;
                panY -= distanceY;
                updateMatrix();
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        updateMatrix();
    }

    /**
     * Sets the zoom (1 = the picture just covers the frame) and centres the picture again.
     */
    public void setZoom(float scale) {
        zoom = Math.max(1f, Math.min(MAX_ZOOM, scale));
        panX = 0;
        panY = 0;
        updateMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // While a pinch is in progress, pans and taps are not fed, so a pinch does not also pan.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Always consumes the event, so the parent never receives this view's touches.
        return true;
    }

    /**
     * Scales the picture to cover the view times the zoom, and keeps the pan within the part of
     * the picture that overflows the view.
     */
    private void updateMatrix() {
        Drawable d = getDrawable();
        int vw = getWidth(), vh = getHeight();
        // Before layout or without a picture, nothing is computed; onSizeChanged and
        // setImageBitmap run this again.
        if (d == null || vw == 0 || vh == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        // Example: a 300x200 view and a 600x300 picture give max(0.5, 0.667) = 0.667, so at zoom 1
        // the picture is 400x200, with extraX 50 and extraY 0.
        float scale = Math.max(vw / (float) d.getIntrinsicWidth(), vh / (float) d.getIntrinsicHeight()) * zoom;
        float extraX = (d.getIntrinsicWidth() * scale - vw) / 2, extraY = (d.getIntrinsicHeight() * scale - vh) / 2;
        panX = Math.max(-extraX, Math.min(extraX, panX));
        panY = Math.max(-extraY, Math.min(extraY, panY));
        matrix.setScale(scale, scale);
        // Shifting by minus extra centres the picture, and the pan moves it from there: panX =
        // extraX shows the left edge.
        matrix.postTranslate(panX - extraX, panY - extraY);
        setImageMatrix(matrix);
    }
}
