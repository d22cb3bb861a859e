package com.alnorio.WaterReflection.utility;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that shrinks its text size, between minTextSize and the size set through setTextSize,
 * until the text fits the view's inner bounds and line limit.
 */
public class AutoResizeTextView extends AppCompatTextView {

    private static final int NO_LINE_LIMIT = -1;

    private final RectF textBounds = new RectF();

    private TextPaint textPaint;

    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingAdd = 0.0f;

    private final SizeTester sizeTester;
    private int availableWidth;

    private int maxLines;
    private boolean sizeDirty = false;
    /**
     * Lower bound of the size search, 2sp converted to pixels for this display.
     */
    private float minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 2, getResources().getDisplayMetrics());
    /**
     * Starting upper bound is the size the view had at construction; setTextSize calls replace it.
     */
    private float maxTextSize = getTextSize();

    public AutoResizeTextView(final Context context, final AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoResizeTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.density = context.getResources().getDisplayMetrics().density;

        // Overridden setters may run during super construction before this point; zero means none
        // of them set a limit.
        if (maxLines == 0) {
            // no value was assigned during construction
            maxLines = NO_LINE_LIMIT;
        }

        // prepare size tester:
        sizeTester = new SizeTester() {
            final RectF bounds = new RectF(); // optimize for speed

            @Override
            @TargetApi(16)
            @SuppressWarnings("deprecation")
            public int testSize(final int suggestedSize, final RectF availableSpace) {
                textPaint.setTextSize(suggestedSize);
                final TransformationMethod transformationMethod = getTransformationMethod();
                final String text = (transformationMethod != null)
                        ? transformationMethod.getTransformation(
                        getText(), AutoResizeTextView.this).toString()
                        : getText().toString();
                // One line is measured directly by font spacing and text width, without building a
                // layout.
                final boolean singleLine = getMaxLines() == 1;
                if (singleLine) {
                    bounds.bottom = textPaint.getFontSpacing();
                    bounds.right = textPaint.measureText(text);
                } else {
                    // Multi-line text is laid out at the current available width using the same
                    // line spacing the view uses.
                    final StaticLayout layout = new StaticLayout(text, textPaint,
                            availableWidth, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier,
                            lineSpacingAdd, true);
                    // return early if we have more lines:
                    if (getMaxLines() != NO_LINE_LIMIT && layout.getLineCount() > getMaxLines()) {
                        return 1;
                    }
                    bounds.bottom = layout.getHeight();
                    bounds.right = -1;
                    // Keeps the widest line as bounds.right; a line ending mid-word counts as too
                    // big, so words are never split.
                    for (int i = 0; i < layout.getLineCount(); i++) {
                        final int end = layout.getLineEnd(i);
                        if (i < layout.getLineCount() - 1 && end > 0 && !isWordBreak(text.charAt(end - 1), text.charAt(end))) {
                            return 1;   // hyphenate
                        } else if (bounds.right < layout.getLineRight(i) - layout.getLineLeft(i)) {
                            bounds.right = ((int) layout.getLineRight(i)) - ((int) layout.getLineLeft(i));
                        }
                    }
                }

                bounds.offsetTo(0, 0);
                if (availableSpace.contains(bounds)) {
                    // may be too small, don't worry we will find the best match
                    return -1;
                }
                // else, too big
                return 1;
            }
        };
        // Marks that a fit is needed; autoFit returns immediately while this is false.
        sizeDirty = true;

    }

    /**
     * Measures the inner content area and picks the largest fitting size; skips when the width is
     * zero or negative, for example before the first layout.
     */
    private void autoFit() {
        if (!sizeDirty) {
            return;
        }
        final int minTextSizeInteger = (int) minTextSize;
        int availableHeight = getMeasuredHeight() - getCompoundPaddingBottom() - getCompoundPaddingTop();
        availableWidth = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (availableWidth <= 0) return;

        // make a copy of the original TextPaint object for measuring
        textPaint = new TextPaint(getPaint());

        // start with the max size:
        textBounds.right = availableWidth;
        textBounds.bottom = availableHeight;

        applyFittedSize(minTextSizeInteger);
    }

    /**
     * Searches sizes from start up to end - 1; returns start when that range is empty, for example
     * start 2 and end 2.
     */
    private int binarySearchSize(int start, final int end, final SizeTester sizeTester, final RectF availableSpace) {
        int lastBest = start, lo = start, hi = end - 1, mid;

        if (hi < lo) {
            return start;
        }

        while (lo <= hi) {
            mid = (lo + hi) >>> 1;
            int midValCmp = sizeTester.testSize(mid, availableSpace);
            // Size fits, so try larger ones above mid.
            if (midValCmp < 0) {
                lastBest = lo;
                lo = mid + 1;
            } else if (midValCmp > 0) {
                // Size too big, so the best guess becomes one below mid.
                hi = mid - 1;
                lastBest = hi;
            } else {
                return mid;
            }
        }
        // make sure to return last best
        // this is what should always be returned; start when no size fits
        return Math.max(lastBest, start);
    }

    private void applyFittedSize(final int start) {
        // Calls super with pixels directly, because this class's setTextSize overrides change the
        // maximum instead of the shown size.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, binarySearchSize(start, (int) maxTextSize, sizeTester, textBounds));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            autoFit();
        }
    }

    /**
     * Contract: negative means fits, positive means too big, zero means exact match.
     */
    private static interface SizeTester {
        public int testSize(int suggestedSize, RectF availableSpace);
    }

    @Override
    public int getMaxLines() {
        return maxLines;
    }

    /**
     * Override the set number of lines to trigger auto-size.
     */
    @Override
    public void setLines(int lines) {
        super.setLines(lines);

        maxLines = lines;
        autoFit();
    }

    /**
     * A line may end after a space or hyphen; any other ending counts as a split word.
     */
    public boolean isWordBreak(char lastChar, char nextChar) {
        if ((lastChar == ' ') || (lastChar == '-')) {
            return true;
        }
        return false;
    }

    /**
     * Override the set number of lines to trigger auto-size.
     */
    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);

        maxLines = maxlines;
        autoFit();
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        autoFit();
    }

    @Override
    public void setSingleLine() {
        super.setSingleLine();
        maxLines = 1;
        autoFit();
    }

    @Override
    public void setSingleLine(boolean singleLine) {
        super.setSingleLine(singleLine);
        // Turning single line off removes the limit altogether instead of restoring an earlier
        // count.
        maxLines = singleLine ? 1 : NO_LINE_LIMIT;
        autoFit();
    }


    /**
     * Override so a consumer can specify the text size.
     * <p>
     * This redoes the resize operation for the new size.
     * <p>
     * Note: this is the maximum size. The actual size may be much smaller.
     *
     * @param size   The maximum text size in pixels.
     */
    @Override
    public void setTextSize(float size) {
        maxTextSize = size;
        autoFit();
    }

    /**
     * Override so a consumer can specify the text size.
     * <p>
     * This redoes the resize operation for the new size.
     * <p>
     * Note: this is the maximum size. The actual size may be much smaller.
     *
     * @param unit The desired dimension unit.
     * @param size The desired size in the given units.
     */
    @Override
    public void setTextSize(int unit, float size) {
        final Context context = getContext();
        final Resources resources;

        // Falls back to system resources when there is no context.
        if (context == null) {
            resources = Resources.getSystem();
        } else {
            resources = context.getResources();
        }

        maxTextSize = TypedValue.applyDimension(unit, size, resources.getDisplayMetrics());
        autoFit();
    }

    /**
     * Override so a consumer can specify the text line spacing.
     *
     * @param mult The desired line spacing multiplier.
     * @param add  The desired additional line spacing height.
     */
    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        // for the measurements, store these:
        lineSpacingMultiplier = mult;
        lineSpacingAdd = add;
    }

    /**
     * Override so a consumer can specify the font type face.
     * <p>
     * This redoes the resize operation for the new type face.
     */
    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
        autoFit();
    }

    @Override
    public void setAllCaps(boolean allCaps) {
        super.setAllCaps(allCaps);
        autoFit();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        autoFit();
    }
}
