package com.velvera.android.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view that auto adjusts text size to fit within the view.
 **/
public class AutoResizeTextView extends AppCompatTextView {

    // Whether computed text sizes are cached by text length
    public final boolean useCache;

    /**
     * Cache that saves the size information to improve the performance for
     * texts with equal or less characters
     */
    public final SparseIntArray textSizeCache = new SparseIntArray();
    /**
     * Reusable holder used to check if the measured size of the text fits in the target bounds
     */
    public final TextBoundsHolder boundsHolder;

    // Set once construction is done; resizing is skipped before that.
    public boolean initialized = false;

    // Minimum text size that a text's view can have
    public final float minTextSize;
    // Maximum text size that a text's view can have
    public float maxTextSize;
    // Width of the text view minus the padding
    public int contentWidth;
    // Maximum number of lines of the text view, -1 if not limited
    public int maxLines;
    // Line spacing multiplier of the text view
    public float lineSpacingMultiplier = 1.0f;
    // Additional line spacing of the text view
    public float lineSpacingExtra = 0f;
    // Text rectangle holder
    public final RectF textBounds = new RectF();
    // TextPaint used to measure text size
    public TextPaint textPaint;

    public AutoResizeTextView(Context context) {
        this(context, null, 0);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Pairs the view with one reusable rectangle, so each probe of the size search measures
     * without allocating a new RectF.
     */
    private static class TextBoundsHolder {
        final AutoResizeTextView owner;

        final RectF bounds = new RectF();

        TextBoundsHolder(AutoResizeTextView owner) {
            this.owner = owner;
        }
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        useCache = true;

        // Minimum text size is 12sp
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics());

        // Starts as the size the view was constructed with; the search never goes above this
        // value.
        maxTextSize = getTextSize();
        // Field initializers ran after the superclass applied the layout's line spacing.
        lineSpacingMultiplier = getLineSpacingMultiplier();
        lineSpacingExtra = getLineSpacingExtra();

        // Zero means no line-limit setter ran while the superclass was constructing; -1 is the
        // "unlimited" value the size search checks for.
        if (maxLines == 0) {
            // no value was assigned during construction
            maxLines = -1;
        }

        // Must be the last step: overrides called from the superclass constructor reach
        // resizeText(), which returns early until this flag is set.
        boundsHolder = new TextBoundsHolder(this);
        // done constructing
        initialized = true;
    }

    @Override
    public void setSingleLine(boolean singleLine) {
        super.setSingleLine(singleLine);
        if (singleLine) {
            maxLines = 1;
        } else {
            maxLines = -1;
        }
        resizeText();
    }

    @Override
    public void setSingleLine() {
        super.setSingleLine();
        maxLines = 1;
        resizeText();
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        this.maxLines = maxLines;
        resizeText();
    }

    /**
     * Reports the tracked limit, -1 when unlimited, which the size search compares against.
     */
    @Override
    public int getMaxLines() {
        return maxLines;
    }

    @Override
    public void setLines(int lines) {
        super.setLines(lines);
        maxLines = lines;
        resizeText();
    }

    /**
     * Only the upper bound changes, in raw pixels; the displayed size comes from resizeText().
     * Cached sizes were capped by the old bound, so they are dropped.
     */
    @Override
    public void setTextSize(float size) {
        maxTextSize = size;
        textSizeCache.clear();
        resizeText();
    }

    @Override
    public void setTextSize(int unit, float size) {
        final Context context = getContext();
        final Resources r;

        // Falls back to system metrics when there is no context to resolve units against.
        if (context == null) {
            r = Resources.getSystem();
        } else {
            r = context.getResources();
        }
        maxTextSize = TypedValue.applyDimension(unit, size, r.getDisplayMetrics());

        textSizeCache.clear();
        resizeText();
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        lineSpacingMultiplier = mult;
        lineSpacingExtra = add;
    }

    @Override
    public final void onTextChanged(final CharSequence text, final int start,
            final int before, final int after) {
        super.onTextChanged(text, start, before, after);
        resizeText();
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Cached sizes depend on the old bounds, so they are dropped before the superclass handles
        // the change.
        textSizeCache.clear();
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            resizeText();
        }
    }

    @Override
    public void setTypeface(final Typeface tf) {
        if (textPaint == null) {
            // A separate copy of the view's paint, so probe sizes set while measuring never change
            // the paint that draws the text.
            textPaint = new TextPaint(getPaint());
        }
        textPaint.setTypeface(tf);
        super.setTypeface(tf);
    }

    /**
     * Binary search over integer pixel sizes from start to end - 1 (end is exclusive). It narrows
     * towards the largest size whose measured text fits targetBounds. For example, start 31 and
     * end 60 probe 45 first.
     */
    public static int findMaxFittingSize(int start, int end,
                                          TextBoundsHolder boundsHolder, RectF targetBounds) {
        int sizeTest;
        int lastBest = start;
        int low = start;
        int high = end - 1;
        while (low <= high) {
            // The unsigned shift keeps the midpoint correct even if low + high overflows int.
            sizeTest = (low + high) >>> 1; // divide by 2 but faster
            final int compareResult;

            boundsHolder.owner.textPaint.setTextSize(sizeTest);
            final String text = boundsHolder.owner.getText().toString();

            // A single line does not wrap: height is one line's font spacing and width is the full
            // measured text.
            if (boundsHolder.owner.getMaxLines() == 1) {
                boundsHolder.bounds.bottom = boundsHolder.owner.textPaint.getFontSpacing();
                boundsHolder.bounds.right = boundsHolder.owner.textPaint.measureText(text);

                // targetBounds keeps its left and top at 0, so moving to the origin makes
                // contains() compare sizes only.
                boundsHolder.bounds.offsetTo(0, 0);
                if (targetBounds.contains(boundsHolder.bounds)) {
                    compareResult = -1;
                } else {
                    compareResult = 1;
                }
            } else {
                // Wraps at the content width with the view's own line spacing, matching how the
                // text will be laid out.
                final StaticLayout layout = new StaticLayout(text, boundsHolder.owner.textPaint,
                        boundsHolder.owner.contentWidth, Layout.Alignment.ALIGN_NORMAL,
                        boundsHolder.owner.lineSpacingMultiplier, boundsHolder.owner.lineSpacingExtra,
                        true);

                // Return early if we have more lines
                if (boundsHolder.owner.getMaxLines() != -1
                        && layout.getLineCount() > boundsHolder.owner.getMaxLines()) {
                    compareResult = 1;
                } else {
                    boundsHolder.bounds.bottom = layout.getHeight();
                    int max = -1;
                    // The widest wrapped line decides the width.
                    for (int i = 0; i < layout.getLineCount(); i++) {
                        if (max < layout.getLineWidth(i)) {
                            max = (int) layout.getLineWidth(i);
                        }
                    }
                    boundsHolder.bounds.right = max;

                    boundsHolder.bounds.offsetTo(0, 0);
                    if (targetBounds.contains(boundsHolder.bounds)) {
                        compareResult = -1;
                    } else {
                        compareResult = 1;
                    }
                }
            }

            // A fit moves the search to larger sizes; a miss moves it to smaller ones.
            if (compareResult < 0) {
                lastBest = low;
                low = sizeTest + 1;
            } else if (compareResult > 0) {
                high = sizeTest - 1;
                lastBest = high;
            } else {
                return sizeTest;
            }
        }
        return lastBest;
    }

    /**
     * Resize text to fit in the view.
     */
    public final void resizeText() {
        if (!initialized) {
            return;
        }

        // Get the minimum text size in pixels
        final int minSize = (int) minTextSize;

        // Get the height of the text view minus the padding
        final int heightLimit = getMeasuredHeight() - getCompoundPaddingBottom()
                - getCompoundPaddingTop();

        // Get the width of the text view minus the padding
        contentWidth = getMeasuredWidth() - getCompoundPaddingLeft()
                - getCompoundPaddingRight();
        // Before measuring, the width is 0 or less; the current size is kept.
        if (contentWidth <= 0) {
            // No space available
            return;
        }
        textBounds.right = contentWidth;
        textBounds.bottom = heightLimit;

        // Get the maximum text size in pixels
        final int maxSize = (int) maxTextSize;

        // Determine the max size of the text to fit in the bounds
        // by doing a binary search
        final int textSize;
        if (!useCache) {
            textSize = findMaxFittingSize(minSize, maxSize, boundsHolder, textBounds);
        } else {
            // Check if we've cached such size
            final int key = getText().toString().length();
            textSize = textSizeCache.get(key);
            // SparseIntArray returns 0 for a missing key, so 0 means not cached yet.
            if (textSize == 0) {
                // Calculate and cache the max size of the text that fits in the bounds
                final int newTextSize = findMaxFittingSize(minSize, maxSize, boundsHolder, textBounds);
                textSizeCache.put(key, newTextSize);
                // Uses super so maxTextSize is not overwritten. It returns here so the size is
                // applied only once.
                super.setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);
                return;
            }
        }
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

}
