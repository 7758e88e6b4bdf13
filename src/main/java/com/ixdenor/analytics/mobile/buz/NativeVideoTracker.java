package com.ixdenor.analytics.mobile.buz;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;

import java.util.Map;

/**
 * Tracks a video ad played through a MediaPlayer. Call trackVideoAd first and check its result
 * before dispatching events; stopTracking ends the session. changeTargetView swaps the watched
 * view without starting a new trackVideoAd call.
 */
public interface NativeVideoTracker {

    /**
     * Step 1 in the tracking process.
     *
     * @param metadata    A {@code String, String} map that contains the data fields
     * @param mediaPlayer The {@code MediaPlayer} used by your native video player.
     * @param targetView  The {@code View} currently visible to the end user (typically the entire screen
     *                    or the whole player).
     * @return A boolean indicating the success of this function
     */
    boolean trackVideoAd(Map<String, String> metadata,
                         MediaPlayer mediaPlayer,
                         View targetView);

    /**
     * @param activity The Activity holding the View of interest.
     */
    @Deprecated
    void setActivity(Activity activity);

    /**
     * Step 2 in the tracking process.
     * This function enables the user to manually pass in video player events.
     *
     * @param event {@code MoatAdEvent} object to fire.
     */
    void dispatchEvent(MoatAdEvent event);

    /**
     * Use this method to manually set player's volume
     */
    void setPlayerVolume(Double volume);

    /**
     * Use this function to stop tracking.
     */
    void stopTracking();

    /**
     * Use this method to sync autoplaying and non-autoplaying videoplayers
     *
     * @param targetView autoplaying targetView
     */
    void changeTargetView(View targetView);
}
