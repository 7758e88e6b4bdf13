package com.ixdenor.analytics.mobile.buz;

import android.app.Activity;
import android.view.View;

import java.util.Map;

/**
 * The player is identified only by an Integer id, not a MediaPlayer. Playback state must therefore
 * be passed in through dispatchEvent and setPlayerVolume once trackVideoAd has succeeded.
 * changeTargetView moves tracking to another view within the same session.
 */
public interface ReactiveVideoTracker {

    /**
     * Create a tracker for Android video players.
     *
     * @param metadata    A {@code String, String} map that contains the data fields
     * @param playerId    An {@code Integer} identifying your video player.
     * @param targetView  The {@code View} currently visible to the end user (typically the entire screen
     *                    or the whole player).
     * @return A boolean indicating the success of this function
     */
    boolean trackVideoAd(Map<String, String> metadata,
                         Integer playerId,
                         View targetView);

    /**
     * Report video player events. Use this method to pass in any custom events.
     *
     * @param event    One of the predefined ad events in {@link MoatAdEvent}
     */
    void dispatchEvent(MoatAdEvent event);

    /**
     * @param activity The Activity holding the View of interest.
     */
    @Deprecated
    void setActivity(Activity activity);

    /**
     * Use this method to manually pass in player's volume.
     */
    void setPlayerVolume(Double volume);

    /**
     * Use this function to stop tracking.
     */
    void stopTracking();

    /**
     * Changes the view being tracked.
     * @param targetView  The {@code View} currently visible to the end user (typically the entire screen
     *                    or the whole player).
     */
    void changeTargetView(View targetView);
}
