/*
 * Caps the width this RelativeLayout measures at a dimension resource while keeping the parent's
 * measure mode. For example, with a 600 px cap, an EXACTLY 1080 spec becomes EXACTLY 600. A cap of
 * zero or less leaves the width unchanged.
 */
package com.velvera.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.velvera.android.R;

/**
 * Clamps a view to a maximum width
 */

public class ResponsiveWidthLayout extends RelativeLayout {

    public int maxWidth = 0;

    public ResponsiveWidthLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        maxWidth = (int) getResources().getDimension(R.dimen.contribute_max_width);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        if (maxWidth > 0 && maxWidth < widthSize) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.getMode(widthMeasureSpec));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
