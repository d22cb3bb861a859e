/*
 * Draws a small badge with the app icon and name, and overlays one bitmap in the lower-right
 * corner of a copy of another. The badge text size comes from a binary search over font sizes.
 * binarySearchTextSize probes sizes through fitsInBox, which lays the text out with StaticLayout
 * and reports whether it fits the box without splitting a word. applyWatermark scales the overlay
 * down when it is larger than the source.
 */
package com.alnorio.WaterReflection.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.core.content.ContextCompat;

import com.alnorio.WaterReflection.R;

public class WatermarkHelper {

    private static final WatermarkHelper instance = new WatermarkHelper();


    private WatermarkHelper() {

    }

    public static WatermarkHelper getInstance() {
        return instance;
    }

    /**
     * The end bound is exclusive, so searchFontSize(10, 1000, ...) probes sizes 10 to 999.
     */
    private int searchFontSize(final int start, final int end, String message, final RectF textBounds, TextPaint textPaint) {
        return binarySearchTextSize(start, end, message, textBounds, textPaint);
    }

    /**
     * fitsInBox works as a comparator here: -1 (fits) raises the lower bound and 1 (too big)
     * lowers the upper bound. The result is never below start. If no size fits, hi keeps falling
     * until lastBest is 9 for start 10, and 10 is returned even though it overflows the box.
     */
    private int binarySearchTextSize(int start, final int end, String message, final RectF textBounds, final TextPaint textPaint) {
        int lo = start, hi = end - 1, mid, lastBest = start;
        while (lo <= hi) {
            mid = (lo + hi) >>> 1;
            int compareResult = fitsInBox(mid, message, textBounds, textPaint);
            if (compareResult < 0) {
                lastBest = lo;
                lo = mid + 1;
            } else if (compareResult > 0) {
                hi = mid - 1;
                lastBest = hi;
            } else {
                return mid;
            }
        }
        return Math.max(lastBest, start);
    }
    /**
     * Sets the size on the caller's textPaint as a side effect, so the paint is left at the last
     * probed size until the caller sets the chosen one.
     */
    private int fitsInBox(int size, String message, RectF textBounds, TextPaint textPaint) {
        textPaint.setTextSize(size);
        final RectF bounds = new RectF();
        int end = 0;
        // Lines wrap at the box width, so a size that is too large shows up either as extra height
        // or as a word split across lines.
        int availableWidth = (int) (textBounds.width());
        StaticLayout layout = new StaticLayout(message, textPaint, availableWidth,
                Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
        bounds.bottom = layout.getHeight();
        bounds.right = -1;
        for (int i = 0; i < layout.getLineCount(); i++) {
            end = layout.getLineEnd(i);
            // A line other than the last that ends without a space or hyphen before the break
            // means a word was split, and that size is rejected whatever its height.
            if (i < layout.getLineCount() - 1 && end > 0 && !isWordBreak(message.charAt(end - 1), message.charAt(end))) {
                return 1;   // hyphenate
            } else if (bounds.right < layout.getLineRight(i) - layout.getLineLeft(i)) {
                bounds.right = ((int) layout.getLineRight(i)) - ((int) layout.getLineLeft(i));
            }
        }
        bounds.offsetTo(0, 0);
        // Only the widest line and the total layout height are compared against the box.
        if (textBounds.contains(bounds)) {
            // may be too small, don't worry we will find the best match
            return -1;
        }
        // else, too big
        return 1;
    }
    private boolean isWordBreak(char lastChar, char nextChar) {
        // Only the character before the break is checked; nextChar does not affect the result.
        if ((lastChar == ' ') || (lastChar == '-')) {
            return true;
        }
        return false;
    }

    public Bitmap createAppBadge(Context context, int bitmapW, float strokeScaleFactor) {

        Bitmap badge = null;
        // The badge is a third of the given width, and its height is a fifth of the badge width.
        int badgeWidth = bitmapW / 3;
        int badgeHeight = (int) (badgeWidth * 0.2f);

        // Text area leaves badgeHeight on the left for the square icon; for 900 px that is 240 by 60.
        Rect rect = new Rect(0, 0, badgeWidth - badgeHeight, badgeHeight);
        String appName = context.getResources().getString(R.string.app_name);
        final TextPaint textPaint;
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.density = context.getResources().getDisplayMetrics().density;
        // The RectF takes the width and height as its right and bottom, which matches rect only
        // because rect starts at 0,0.
        textPaint.setTextSize(searchFontSize(10, 1000, appName, new RectF(rect.left, rect
                .top, rect.width(), rect.height()), textPaint));
        textPaint.setColor(Color.WHITE);
        textPaint.setShadowLayer(0, 0, 0, Color.BLACK);

        StaticLayout layout = new StaticLayout(appName, textPaint, rect.width(),
                Layout.Alignment.ALIGN_NORMAL, 1, 0, true);

        // Margin, corner radius and stroke width are dp dimensions multiplied by strokeScaleFactor
        // and rounded to whole pixels.
        int margin = Math.round(context.getResources().getDimension(R.dimen.margin5dp) * strokeScaleFactor);
        int rounding = Math.round(context.getResources().getDimension(R.dimen.margin3dp) * strokeScaleFactor);
        int lineWidth = Math.round(context.getResources().getDimension(R.dimen.margin1dp) * strokeScaleFactor);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
        // The icon is a square of badgeHeight minus the margin: a 60 px badge with a 10 px margin
        // gives a 50 px icon.
        int size = badgeHeight - margin;
        Bitmap icon = Bitmap.createScaledBitmap(bitmap, size, size, true);
        try {
            // The bitmap is one stroke width larger than the badge in each direction.
            badge = Bitmap.createBitmap(badgeWidth + lineWidth, rect.height() + lineWidth, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(badge);
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);

            paint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
            paint.setAntiAlias(true);
            canvas.drawRoundRect(new RectF(0, 0, badge.getWidth(), badge.getHeight()), rounding, rounding, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(lineWidth);
            canvas.drawRoundRect(new RectF(0, 0, badge.getWidth(), badge.getHeight()), rounding, rounding, paint);
            // Both operands are ints, so the offset is rounded down before it becomes a float: a
            // 60 px box and a 45 px layout give 7, not 7.5.
            float y = (rect.height() - layout.getHeight()) / 2;
            canvas.save();
            canvas.translate(rect.left + badgeHeight, y);
            layout.draw(canvas);
            canvas.restore();

            // The icon, badgeHeight - margin on each side, is inset by half the margin; the scaled
            // copy is recycled once drawn.
            canvas.drawBitmap(icon, margin / 2, margin / 2, null);
            icon.recycle();
            return badge;
        } catch (Error e) {
            e.printStackTrace();
            throw e;
        }
    }

    public Bitmap applyWatermark(Context context, Bitmap src, Bitmap watermark) {

        // The result has the same size and config as src, and src itself is only read.
        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());

        float wmRatio = (float) watermark.getWidth() / (float) watermark.getHeight();
        float inverseRatio = (float) watermark.getHeight() / (float) watermark.getWidth();

        // Width is checked first, and only one branch runs. A 1000×200 overlay on an 800×600
        // source becomes 800×160 (800 × 0.2).
        if (watermark.getWidth() > src.getWidth()) {
            watermark = Bitmap.createScaledBitmap(watermark, src.getWidth(), (int) (src.getWidth() * inverseRatio), false);
        } else if (watermark.getHeight() > src.getHeight()) {
            watermark = Bitmap.createScaledBitmap(watermark, (int) (src.getHeight() * wmRatio), src.getHeight(), false);
        }
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0, 0, null);
        // The overlay's right and bottom edges are inset from the source's corner by the
        // pir_watermark_margin dimension.
        canvas.drawBitmap(watermark, src.getWidth() - watermark.getWidth() - context.getResources().getDimension(R.dimen.pir_watermark_margin),
                src.getHeight() - watermark.getHeight() - context.getResources().getDimension(R.dimen.pir_watermark_margin), null);

        return result;

    }
}
