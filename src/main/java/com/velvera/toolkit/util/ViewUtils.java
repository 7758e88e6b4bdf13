package com.velvera.toolkit.util;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * View helpers of the spice-rack quiz views.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** The child of [view] with the id, or null. */
    public static View findView(View view, int id) {
        return view.findViewById(id);
    }

    /**
     * Runs the action once, after the view's next layout pass.
     */
    public static void runOnLayout(final View view, final Runnable action) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                action.run();
            }
        });
    }

    /** Fades the view in from transparent over [durationMs]. */
    public static void fadeIn(View view, long durationMs) {
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(durationMs).start();
    }
}
