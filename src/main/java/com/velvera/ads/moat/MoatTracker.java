package com.velvera.ads.moat;

import android.app.Application;
import android.view.View;

import com.velvera.featureflags.FeatureFlag;
import com.velvera.android.vcr.util.VideoPlaybackUtils.ProgressMarker;
import com.google.android.gms.ads.formats.f_2;
import com.ixdenor.analytics.mobile.buz.MoatAdEvent;
import com.ixdenor.analytics.mobile.buz.MoatAdEventType;
import com.ixdenor.analytics.mobile.buz.MoatAnalytics;
import com.ixdenor.analytics.mobile.buz.MoatFactory;
import com.ixdenor.analytics.mobile.buz.MoatOptions;
import com.ixdenor.analytics.mobile.buz.ReactiveVideoTracker;
import com.ixdenor.analytics.mobile.buz.ReactiveVideoTrackerPlugin;


import java.util.HashMap;
import logging.Logger2;

/**
 * Handles initialization of Moat and video event tracking.
 */
public class MoatTracker {
    private static final String TAG = MoatTracker.class.getSimpleName();

    /**
     * Volatile so the unlocked null check in getInstance sees a fully constructed instance.
     */
    static volatile MoatTracker sInstance;

    // Display MOAT tracking ids
    private static final String ADVERTISER_ID = "advertiser_id";
    private static final String ORDER_ID = "order_id";
    private static final String LINE_ITEM_ID = "line_item_id";
    private static final String CREATIVE_ID = "creative_id";
    private static final String Z_MOAT_BROWSER_VALUE = "Android";
    private static final String MOAT_SLICER_2 = "5x5";

    private ReactiveVideoTracker mVideoTracker;
    private String mPartnerCode;
    private boolean mIsPlaying;
    private boolean mIsInitialized = false;

    private ProgressMarker mProgressMarker;

    /**
     * Package-private so the test subclass can extend it; other callers go through getInstance.
     */
    MoatTracker() {
    }

    /**
     * Double-checked locking: the second null check stops two threads that both saw null from each
     * creating an instance.
     */
    public static MoatTracker getInstance() {
        if (sInstance == null) {
            synchronized (MoatTracker.class) {
                if (sInstance == null) {
                    sInstance = new MoatTracker();
                }
            }
        }
        return sInstance;
    }

    /**
     * Initializes the MOAT tracker with a partner code. Do this once per app launch!
     *
     * @param app         Application instance which is needed by the MOAT tracker
     * @param partnerCode Partner code string which functions as your account ID
     * @param adCallBody  The ad call body for display tracking
     * @param debug       Indicates whether debug messages will be printed to LogCat
     */
    public void initialize(final Application app,
                           final String partnerCode,
                           String adCallBody,
                           final boolean debug) {
        // With both flags off nothing is started and mIsInitialized stays false, so startTracking
        // and fireAdVideoVolumeChanged later return without tracking.
        if (!isVideoTrackingEnabled() && !isDisplayTrackingEnabled()) {
            return;
        }

        try {
            final MoatOptions options = new MoatOptions();
            options.loggingEnabled = debug;
            // If either start call throws, mIsInitialized stays false and video tracking stays off
            // until initialize succeeds.
            mPartnerCode = partnerCode;
            MoatAnalytics.getInstance().start(options, app);
            MoatAnalytics.getInstance().prepareNativeDisplayTracking(adCallBody);

            // Set only after both start calls return normally.
            mIsInitialized = true;

            Logger2.debug("Moat initialized with debug option: " + debug
                    + " partner code: " + partnerCode);
        } catch (Exception e) {
            Logger2.debug(e, "Exception caught while initializing Moat tracker!");
        }
    }

    /**
     * Needs a successful initialize. Each call builds a new video tracker, sets it as
     * mVideoTracker and resets the progress marker to START, so each quartile can fire once per
     * ad. The duration is narrowed with safeFromLong, so values outside int range are sent as -1.
     */
    public void startTracking(
            final long duration,
            final long currentPositionMillis,
            final View playerView,
            final HashMap<String, String> moatAdsIds) {
        if (!isVideoTrackingEnabled()) {
            return;
        }
        // only start tracking if the tracker has been initialized
        if (!mIsInitialized) {
            return;
        }
        // reset tracker state so progress events can fire again
        resetState();

        // init the tracker and start tracking with the given ad identifiers
        mVideoTracker = MoatFactory.create().createCustomTracker(
                new ReactiveVideoTrackerPlugin(mPartnerCode));

        mVideoTracker.trackVideoAd(
                moatAdsIds,
                safeFromLong(duration),
                playerView);

        // Dispatched after trackVideoAd because trackEvent drops events while mVideoTracker is
        // null. mIsPlaying is set afterwards, so a following fireAdPlayed sends no second playing
        // event.
        trackEvent(MoatAdEventType.AD_EVT_START, currentPositionMillis);
        mIsPlaying = true;

        Logger2.debug("Started tracking video with duration: " + duration +
                " current position: " + currentPositionMillis);
    }

    public void finishTracking() {
        if (!isVideoTrackingEnabled()) {
            return;
        }
        if (!isValidStateToTrack()) {
            return;
        }
        // With the tracker cleared, every event call returns early until the next startTracking.
        mIsPlaying = false;
        mVideoTracker.stopTracking();
        mVideoTracker = null;
        Logger2.debug("Finished tracking video");
    }

    /**
     * Each quartile fires at most once per startTracking. Markers compare by ProgressMarker
     * declaration order, so once a later marker has fired, any earlier one is ignored. Example:
     * midpoint first, then first quartile is dropped.
     */
    public void fireAdVideoFirstQuartileEvent(final long mediaPositionMs) {
        if (!isVideoTrackingEnabled()) {
            return;
        }
        if (alreadyFiredEvent(ProgressMarker.FIRST_QUARTILE)) {
            return;
        }
        mProgressMarker = ProgressMarker.FIRST_QUARTILE;
        trackEvent(MoatAdEventType.AD_EVT_FIRST_QUARTILE, safeFromLong(mediaPositionMs));
    }

    public void fireAdVideoMidpointEvent(final long mediaPositionMs) {
        if (!isVideoTrackingEnabled()) {
            return;
        }
        if (alreadyFiredEvent(ProgressMarker.MIDPOINT)) {
            return;
        }
        mProgressMarker = ProgressMarker.MIDPOINT;
        trackEvent(MoatAdEventType.AD_EVT_MID_POINT, mediaPositionMs);
    }

    public void fireAdVideoThirdQuartileEvent(final long mediaPositionMs) {
        if (!isVideoTrackingEnabled()) {
            return;
        }
        if (alreadyFiredEvent(ProgressMarker.THIRD_QUARTILE)) {
            return;
        }
        mProgressMarker = ProgressMarker.THIRD_QUARTILE;
        trackEvent(MoatAdEventType.AD_EVT_THIRD_QUARTILE, mediaPositionMs);
    }

    /**
     * No once-only guard: each call dispatches another complete event while a tracker exists.
     */
    public void fireAdVideoComplete(final long mediaPositionMs) {
        if (!isVideoTrackingEnabled()) {
            return;
        }
        trackEvent(MoatAdEventType.AD_EVT_COMPLETE, mediaPositionMs);
    }

    /**
     * Paused, played and stopped send an event only when mIsPlaying changes. Repeated pauses send
     * one event, and a stop right after a pause sends nothing.
     */
    public void fireAdPaused(final long mediaPositionMs) {
        if (!isVideoTrackingEnabled()) {
            return;
        }
        if (mIsPlaying) {
            mIsPlaying = false;
            trackEvent(MoatAdEventType.AD_EVT_PAUSED, mediaPositionMs);
        }
    }

    public void fireAdPlayed(final long mediaPositionMs) {
        if (!isVideoTrackingEnabled()) {
            return;
        }
        if (!mIsPlaying) {
            mIsPlaying = true;
            trackEvent(MoatAdEventType.AD_EVT_PLAYING, mediaPositionMs);
        }
    }

    public void fireAdStopped(final long mediaPositionMs) {
        if (!isVideoTrackingEnabled()) {
            return;
        }
        if (mIsPlaying) {
            mIsPlaying = false;
            trackEvent(MoatAdEventType.AD_EVT_STOPPED, mediaPositionMs);
        }
    }

    /**
     * Fires the ad volume changed event.
     *
     * @param isMuted Flag to indicate whether the ad is muted
     */
    public void fireAdVideoVolumeChanged(final boolean isMuted) {
        if (!isVideoTrackingEnabled()) {
            return;
        }
        // only track volume changes once the tracker has been initialized
        if (mIsInitialized) {
            // trackVolumeChanged also needs a live video tracker, so a change before startTracking
            // or after finishTracking is dropped.
            trackVolumeChanged(isMuted);
        }
    }

    /**
     * Dispatches the given ad event via the MOAT tracker's `dispatchEvent()`. This is
     * used in conjunction with MOAT's `trackVideoAd()` and `stopTracking()` calls.
     *
     * @param eventType        MOAT ad event enum type
     * @param mediaPositionMs The current playback position of the video
     */
    public void trackEvent(final MoatAdEventType eventType, final long mediaPositionMs) {
        // Drops the event when the flag is off or no tracker exists. The position goes through
        // safeFromLong, so values outside int range are sent as -1.
        if (!isVideoTrackingEnabled()) {
            return;
        }
        if (!isValidStateToTrack()) {
            return;
        }
        // track the given ad event type
        MoatAdEvent adEvent = new MoatAdEvent(eventType, safeFromLong(mediaPositionMs));
        mVideoTracker.dispatchEvent(adEvent);

        Logger2.debug("Sending moat event: " + eventType.name() +
                " with position: " + mediaPositionMs);
    }

    /**
     * Tracks a change in the media player's volume.
     */
    private void trackVolumeChanged(boolean isMuted) {
        // setPlayerVolume() must receive MoatAdEvent's VOLUME_MUTED or VOLUME_UNMUTED values
        if (!isVideoTrackingEnabled()) {
            return;
        }
        if (!isValidStateToTrack()) {
            return;
        }
        // Only the muted and unmuted values are ever reported. Intermediate volume levels cannot
        // be passed through this method.
        double volumePercentage = isMuted ? MoatAdEvent.VOLUME_MUTED : MoatAdEvent.VOLUME_UNMUTED;
        mVideoTracker.setPlayerVolume(volumePercentage);
        Logger2.debug("Sending ad volume changed. Muted? "+isMuted);
    }

    /**
     * Changes the target view of the media player.
     *
     * @param view The view to begin tracking
     */
    public void setView(final View view) {
        if (!isVideoTrackingEnabled()) {
            return;
        }
        if (!isValidStateToTrack()) {
            return;
        }
        mVideoTracker.changeTargetView(view);
    }


    /**
     * False before the first startTracking and between finishTracking and the next startTracking.
     */
    private boolean isValidStateToTrack() {
        if (mVideoTracker == null) {
            Logger2.warn("Trying to track but " +
                    "moat video tracker is null. This either means something is wrong or the video has completed");
            return false;
        }
        return true;
    }

    /**
     * Resets the state of the tracker.
     */
    private void resetState() {
        mIsPlaying = false;
        // From START, alreadyFiredEvent accepts any marker declared after START.
        mProgressMarker = ProgressMarker.START;
    }

    /**
     * Checks if the given progress marker has already fired.
     *
     * @param marker Progress marker for the given state
     * @return True if the progress marker has already been fired
     */
    private boolean alreadyFiredEvent(ProgressMarker marker) {
        // mProgressMarker is null only before the first startTracking, and then no marker counts
        // as fired.
        return mProgressMarker != null && mProgressMarker.ordinal() >= marker.ordinal();
    }

    /**
     * Checks if the MOAT display tracking is enabled.
     *
     * @return True if display tracking is enabled
     */
    public static boolean isDisplayTrackingEnabled() {
        // The flag is read anew on every call and not cached here.
        return new FeatureFlag.FeatureToggleBuilder("moat_display_analytics_ANDROID-5966", TAG)
                .build().isEnabled();
    }

    /**
     * Checks if the MOAT video tracking is enabled.
     *
     * @return True if video tracking is enabled
     */
    private static boolean isVideoTrackingEnabled() {
        // Read on every public event call, so it is evaluated once per event.
        return new FeatureFlag.FeatureToggleBuilder("moat_video_analytics_ANDROID-5966", TAG)
                .build().isEnabled();
    }

    /**
     * Returns an empty map for a null ad. Values read from the ad go through String.valueOf, so a
     * missing value becomes the text "null", not a null entry. adCallBody and flowId are stored as
     * given and may be null.
     */
    public static HashMap<String, String> getMoatDisplayAdIds(f_2 dfpAd,
                                                              String adCallBody,
                                                              String flowId) {
        HashMap<String, String> moatIds = new HashMap<>();
        if (dfpAd != null) {
            moatIds.put("moatClientLevel1",
                    String.valueOf(dfpAd.a(ADVERTISER_ID)));
            moatIds.put("moatClientLevel2",
                    String.valueOf(dfpAd.a(ORDER_ID)));
            moatIds.put("moatClientLevel3",
                    String.valueOf(dfpAd.a(LINE_ITEM_ID)));
            moatIds.put("moatClientLevel4",
                    String.valueOf(dfpAd.a(CREATIVE_ID)));
            moatIds.put("moatClientSlicer1",
                    adCallBody);
            moatIds.put("moatClientSlicer2",
                    MOAT_SLICER_2);
            moatIds.put("zMoatBrowser",
                    Z_MOAT_BROWSER_VALUE);
            moatIds.put("zMoatIID",
                    flowId);
            Logger2.debug("Moat Display Ids Map: " + moatIds.toString());
        }

        return moatIds;
    }

    /**
     * Example: 90000 stays 90000, while 5000000000 exceeds Integer.MAX_VALUE (2147483647) and
     * becomes -1. Negative values within int range pass unchanged.
     */
    private int safeFromLong(long mediaPositionMs) {
        return (mediaPositionMs >=Integer.MIN_VALUE && mediaPositionMs <= Integer.MAX_VALUE)
                ? (int) mediaPositionMs : -1;
    }

}
