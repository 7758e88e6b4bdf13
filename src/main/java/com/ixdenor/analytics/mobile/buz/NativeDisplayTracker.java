package com.ixdenor.analytics.mobile.buz;

import android.app.Activity;

/**
 * Tracks a native display view from startTracking until stopTracking.
 */
public interface NativeDisplayTracker {

    /**
     * The kinds of user interaction accepted by reportUserInteractionEvent.
     */
    enum MoatUserInteractionType {
        TOUCH,
        CLICK
    }

    /**
     * Initialization of the {@link NativeDisplayTracker}.
     *
     * @param activity A {@link Activity} having context related to the view to track.
     */
    @Deprecated
    void setActivity(Activity activity);

    /**
     * Start tracking the view.
     */
    void startTracking();

    /**
     * Stop tracking the view previously set through {@link #startTracking()}.
     */
    void stopTracking();

    /**
     * This method enables track when a user interaction happens on a tracked view (aka. target)
     * @param eventType one from MoatUserInteractionType
     */
    void reportUserInteractionEvent(MoatUserInteractionType eventType);
}
