package com.ixdenor.analytics.mobile.buz;

import android.app.Activity;

/**
 * Tracks a web ad view between startTracking and stopTracking.
 */
public interface WebAdTracker {
    /**
     * Initialization of the {@link WebAdTracker}.
     *
     * @param activity A {@link Activity} having context related to the web view to track.
     */
    @Deprecated
    void setActivity(Activity activity);

    /**
     * Start tracking on a web ad view.
     */
    void startTracking();

    /**
     * Stop tracking on a web ad view.
     */
    void stopTracking();
}
