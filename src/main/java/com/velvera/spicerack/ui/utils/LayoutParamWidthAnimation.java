/*
 * Resizes a view's width frame by frame by writing interpolated values into its layout params.
 */
package com.velvera.spicerack.ui.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates a view's layout-param width from one value to another (the quiz progress bar's fill).
 */
public class LayoutParamWidthAnimation extends Animation {

    private final View mView;
    private final int mFromWidth;
    private final int mToWidth;

    public LayoutParamWidthAnimation(View view, int fromWidth, int toWidth) {
        mView = view;
        mFromWidth = fromWidth;
        mToWidth = toWidth;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // A linear blend of the two widths. Going from 0 to 200, an interpolated time of 0.25
        // gives 50, and the int cast drops any fraction.
        mView.getLayoutParams().width = (int) (mFromWidth + (mToWidth - mFromWidth) * interpolatedTime);
        // Setting the field alone does not re-measure the view; this call makes the new width take
        // effect.
        mView.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
