package com.velvera.android.vcr.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Shows and hides an activity's system bars (the full-screen viewers' chrome), and tells its
 * listener each time they come or go. The level says how much is hidden: 0 dims the bars (low
 * profile), 1 also hides the status bar, 2 also the navigation bar, 3 the same but immersive (the
 * bars come back only on a swipe). Extra flags are added to the hiding flags as given.
 */
public class SystemUiHelper {
    public static final int LEVEL_LOW_PROFILE = 0;
    public static final int LEVEL_HIDE_STATUS_BAR = 1;
    public static final int LEVEL_LEAN_BACK = 2;
    public static final int LEVEL_IMMERSIVE = 3;

    public interface OnVisibilityChangeListener {
        void onSystemUiVisibilityChange(boolean visible);
    }

    @Nullable
    private View decorView;
    private final int hideFlags;
    private final int showFlags;
    @Nullable
    private final OnVisibilityChangeListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideRunnable = this::hide;
    private boolean showing = true;

    public SystemUiHelper(Activity activity, int level, int flags, @Nullable OnVisibilityChangeListener listener) {
        this.listener = listener;
        int layout = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        int hide = View.SYSTEM_UI_FLAG_LOW_PROFILE;
        if (level >= LEVEL_HIDE_STATUS_BAR) {
            layout |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            hide |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if (level >= LEVEL_LEAN_BACK) {
            layout |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            hide |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        if (level >= LEVEL_IMMERSIVE) {
            hide |= View.SYSTEM_UI_FLAG_IMMERSIVE;
        }
        this.showFlags = layout;
        this.hideFlags = layout | hide | flags;
        this.decorView = activity != null ? activity.getWindow().getDecorView() : null;
        if (decorView != null) {
            decorView.setOnSystemUiVisibilityChangeListener(visibility ->
                    setShowing((visibility & View.SYSTEM_UI_FLAG_LOW_PROFILE) == 0));
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        cancelHide();
        if (decorView != null) {
            decorView.setSystemUiVisibility(showFlags);
        }
        announce(true);
    }

    public void hide() {
        cancelHide();
        if (decorView != null) {
            decorView.setSystemUiVisibility(hideFlags);
        }
        announce(false);
    }

    /** Hides the bars after delayMs; a later call replaces the pending hide. */
    public void delayHide(long delayMs) {
        cancelHide();
        handler.postDelayed(hideRunnable, delayMs);
    }

    public void cancelHide() {
        handler.removeCallbacks(hideRunnable);
    }

    /** Lets go of the activity's window: no more hides, and its visibility changes are no longer heard. */
    public void detachView() {
        cancelHide();
        if (decorView != null) {
            decorView.setOnSystemUiVisibilityChangeListener(null);
        }
        decorView = null;
    }

    /** An explicit show or hide is always told to the listener, so what follows the bars (the
     *  viewer's controls) matches them from the first call on. */
    private void announce(boolean visible) {
        showing = visible;
        if (listener != null) {
            listener.onSystemUiVisibilityChange(visible);
        }
    }

    private void setShowing(boolean visible) {
        if (showing == visible) {
            return;
        }
        showing = visible;
        if (listener != null) {
            listener.onSystemUiVisibilityChange(visible);
        }
    }
}
