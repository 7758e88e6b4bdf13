/*
 * The consumed flag lets only the first fitSystemWindows call record insets, and applyInsets
 * replays them through the superclass on each later dispatch or added child. Attaching to a window
 * requests a dispatch so that first call happens.
 */
package com.velvera.mediaviewer.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;

/**
 * RelativeLayout that keeps the first system window insets it receives and
 * applies them again whenever insets are dispatched or a child is added.
 */
public class FitsSystemWindowsRelativeLayout extends RelativeLayout {

    private Rect insets = new Rect();
    /**
     * Scratch copy handed to super.fitSystemWindows each time, so the recorded insets themselves
     * are never passed to the framework.
     */
    private Rect adjustedInsets = new Rect();
    private boolean consumed;

    public FitsSystemWindowsRelativeLayout(Context context) {
        super(context);
        enableFitsSystemWindows();
    }

    public FitsSystemWindowsRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        enableFitsSystemWindows();
    }

    public FitsSystemWindowsRelativeLayout(Context context, AttributeSet attrs,
                                           int defStyle) {
        super(context, attrs, defStyle);
        enableFitsSystemWindows();
    }

    private void enableFitsSystemWindows() {
        this.setFitsSystemWindows(true);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        if (!consumed) {
            this.insets.set(insets);
            consumed = true;
        }
        applyInsets();
        // Returning false leaves the insets unconsumed, so other views in the hierarchy still
        // receive them.
        return false;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // A child added after the insets arrived is laid out with the same padding.
        applyInsets();
    }

    private void applyInsets() {
        this.adjustedInsets.set(insets);
        super.fitSystemWindows(adjustedInsets);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewCompat.requestApplyInsets(this);
    }
}
