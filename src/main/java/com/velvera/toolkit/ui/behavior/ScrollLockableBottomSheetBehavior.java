/*
 * A BottomSheetBehavior that lets touches and nested scrolls drive the sheet only while a scroll
 * flag is set and the sheet is expanded. When either condition fails, both hooks return false
 * without calling the base behavior. The flag is plain mutable state, read again on every event.
 */
package com.velvera.toolkit.ui.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class ScrollLockableBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    /**
     * Defaults to true, so the sheet acts like the base behavior whenever it is expanded, until
     * setScrollable(false) is called.
     */
    private boolean isScrollable = true;

    public ScrollLockableBottomSheetBehavior() {
        // required for programmatic instantiation
    }

    @SuppressWarnings("unused")
    public ScrollLockableBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final boolean isScrollable() {
        return isScrollable;
    }

    public final void setScrollable(boolean scrollable) {
        isScrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent,
            @NonNull V child,
            @NonNull MotionEvent event) {
        // Both conditions must hold before the base behavior sees the touch. For example, with the
        // flag true and the state STATE_COLLAPSED, this returns false.
        return !isScrollable || getState() != BottomSheetBehavior.STATE_EXPANDED
                ? false : super.onInterceptTouchEvent(parent, child, event);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout,
            @NonNull V child,
            @NonNull View directTargetChild,
            @NonNull View target,
            int nestedScrollAxes) {
        // Same gate for nested scrolling: returning false here declines the nested scroll, so a
        // scrolling child cannot drag the sheet.
        return !isScrollable || getState() != BottomSheetBehavior.STATE_EXPANDED
                ? false : super.onStartNestedScroll(coordinatorLayout,
                child,
                directTargetChild,
                target,
                nestedScrollAxes);
    }
}
