/*
 * Keeps a picture bitmap and one Matrix that maps bitmap pixels to view coordinates; drawing,
 * hit-testing and gestures all go through that matrix. place sets the starting scale and position
 * once the view has both a bitmap and a size, whichever comes last. A touch-down picks a mode from
 * the corner controls or the picture area, and each move then acts on the matrix according to that
 * mode. A release fires delete or bring-to-front only if it ends on the same control. The
 * OperationListener learns of these actions, while showing or hiding the outline is done through
 * setInEdit.
 */
package com.alnorio.WaterReflection;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A picture sticker laid over the whole canvas. Dragging the picture moves it; in edit mode its
 * outline shows three controls: delete (top-left, red), bring to front (top-right, green) and
 * scale/rotate (bottom-right, blue, dragged around the centre). Touches outside the sticker are
 * not taken, so they reach the views underneath.
 */
public class StickerView extends View {

    /**
     * onDelete passes no sticker, so a listener must know which sticker it was attached to.
     */
    public interface OperationListener {
        void onDelete();

        /** The sticker was touched and should become the one being edited. */
        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    /**
     * Modes are chosen at ACTION_DOWN and kept until ACTION_UP; DELETE and TOP wait for the
     * release, while MOVE and TRANSFORM act on every move.
     */
    private static final int NONE = 0, MOVE = 1, TRANSFORM = 2, DELETE = 3, TOP = 4;
    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    /**
     * Stays false until place has run with both a bitmap and a non-zero size; setImageResource
     * clears it so that a new picture is placed again.
     */
    private boolean placed;
    private boolean inEdit;
    private OperationListener operationListener;
    private int mode = NONE;
    private float lastX, lastY;
    /**
     * The bitmap's corners mapped through matrix, stored as x,y pairs in the order top-left,
     * top-right, bottom-right, bottom-left; mapCorners refreshes them before each use.
     */
    private final float[] corners = new float[8];
    /**
     * The control circles are 12 dp in radius, and a touch within 1.5 times that radius counts as
     * hitting a control.
     */
    private final float controlRadius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint controlPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        controlRadius = 12 * density;
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
    }

    public void setImageResource(int resId) {
        bitmap = BitmapFactory.decodeResource(getResources(), resId);
        placed = false;
        // If the view has no size yet, place returns early and onSizeChanged places the sticker
        // later.
        place();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        operationListener = listener;
    }

    /**
     * Centres the sticker at a third of the view's shorter side, once the view has a size.
     */
    private void place() {
        if (placed || bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Example: a 600 by 900 view and a 300 by 150 bitmap give a scale of 600 / 3 / 300 =
        // 0.667, so the picture becomes 200 by 100 and is offset by (200, 400) to centre it.
        float scale = Math.min(getWidth(), getHeight()) / 3f / Math.max(bitmap.getWidth(), bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        placed = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    private void mapCorners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] src = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(corners, src);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, paint);
        if (inEdit) {
            mapCorners();
            // Joins each corner to the next and wraps from the last back to the first, so the
            // outline follows a rotated sticker.
            for (int i = 0; i < 4; i++) {
                int j = (i + 1) % 4;
                canvas.drawLine(corners[2 * i], corners[2 * i + 1], corners[2 * j], corners[2 * j + 1], linePaint);
            }
            // The controls sit on corners 0, 1 and 2 (delete, top and transform), the same corner
            // indices that onTouchEvent tests.
            drawControl(canvas, corners[0], corners[1], Color.RED);
            drawControl(canvas, corners[2], corners[3], Color.rgb(0x2E, 0x7D, 0x32));
            drawControl(canvas, corners[4], corners[5], Color.rgb(0x15, 0x65, 0xC0));
        }
    }

    private void drawControl(Canvas canvas, float x, float y, int color) {
        controlPaint.setColor(color);
        canvas.drawCircle(x, y, controlRadius, controlPaint);
        float r = controlRadius / 2;
        canvas.drawLine(x - r, y - r, x + r, y + r, linePaint);
        // Only the delete control gets a second stroke, forming an X; the other controls show a
        // single diagonal.
        if (color == Color.RED) {
            canvas.drawLine(x - r, y + r, x + r, y - r, linePaint);
        }
    }

    private boolean near(float x, float y, int corner) {
        return Math.hypot(x - corners[2 * corner], y - corners[2 * corner + 1]) <= controlRadius * 1.5;
    }

    /**
     * Maps the touch back into bitmap pixels through the inverse matrix and tests it against the
     * bitmap's bounds, which accounts for both rotation and scale.
     */
    private boolean insideSticker(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Corners are refreshed first because onDraw maps them only in edit mode, and the
                // matrix may have changed since then.
                mapCorners();
                // Controls are tested before the picture area and only in edit mode, so a control
                // that overhangs the picture wins; outside edit mode only the picture can be hit.
                if (inEdit && near(x, y, 0)) {
                    mode = DELETE;
                } else if (inEdit && near(x, y, 1)) {
                    mode = TOP;
                } else if (inEdit && near(x, y, 2)) {
                    mode = TRANSFORM;
                } else if (insideSticker(x, y)) {
                    mode = MOVE;
                    // A touch on a sticker that is not being edited asks the listener to make it
                    // the edited one, and the same touch also starts a move.
                    if (!inEdit && operationListener != null) {
                        operationListener.onEdit(this);
                    }
                } else {
                    // Returning false declines the gesture, so its later events go to the views
                    // underneath.
                    return false;
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == TRANSFORM) {
                    mapCorners();
                    // The centre is the midpoint of the diagonal from corner 0 to corner 2, which
                    // stays correct under any rotation and scale.
                    float cx = (corners[0] + corners[4]) / 2, cy = (corners[1] + corners[5]) / 2;
                    double before = Math.hypot(lastX - cx, lastY - cy), after = Math.hypot(x - cx, y - cy);
                    // The scale is the ratio of the finger's distances from the centre: moving
                    // from 100 px to 120 px gives 1.2.
                    float scale = (float) (after / before);
                    // The step is skipped when before is zero, or when the scaled diagonal would
                    // be no longer than two control radii, so the sticker cannot shrink below its
                    // controls.
                    if (before > 0 && Math.hypot(corners[4] - corners[0], corners[5] - corners[1]) * scale > 2 * controlRadius) {
                        matrix.postScale(scale, scale, cx, cy);
                    }
                    // Rotation is applied even when scaling was skipped, and it equals the change
                    // in the finger's angle around the centre, converted from the radians that
                    // atan2 returns.
                    matrix.postRotate((float) Math.toDegrees(Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx)), cx, cy);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                mapCorners();
                // DELETE and TOP fire only if the finger is released still near the control it
                // went down on, so sliding off the control cancels the action.
                if (mode == DELETE && near(x, y, 0) && operationListener != null) {
                    operationListener.onDelete();
                } else if (mode == TOP && near(x, y, 1) && operationListener != null) {
                    // bringToFront moves this view to the top of its parent's drawing order before
                    // onTop is called.
                    bringToFront();
                    operationListener.onTop(this);
                }
                mode = NONE;
                return true;
            default:
                // Other actions, such as extra pointers, are claimed only while a gesture is
                // running.
                return mode != NONE;
        }
    }
}
