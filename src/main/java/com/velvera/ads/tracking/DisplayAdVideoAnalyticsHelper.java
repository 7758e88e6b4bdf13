package com.velvera.ads.tracking;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.velvera.analytics.tracking.VideoTracker;
import com.velvera.commonutils.view.DensityUtils;
import com.velvera.toolkit.content.DisplayAdContent;
import logging.Logger2;


/**
 * Tracks autoplay video analytics by listening to video lifecycle events streamed from
 * DisplayAd objects.
 * <p/>
 * To use, create a new instance of this class and attach the tracker to the DisplayAd.
 */
public final class DisplayAdVideoAnalyticsHelper {

    private final Context context;
    private final VideoTracker videoTracker;
    private final InternalVideoLifecycleListener videoLifecycleListener;
    private DisplayAdContent displayAd;
    private String screenName;
    private long videoStartTimestamp;
    private long currentPlaybackPosition;
    private boolean isVideoPlayEventTracked;

    public DisplayAdVideoAnalyticsHelper(Context context, VideoTracker videoTracker) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(videoTracker, "videoTracker");

        this.context = context;
        this.videoTracker = videoTracker;
        this.videoLifecycleListener = new InternalVideoLifecycleListener();
    }

    /**
     * Begins listening to video lifecycle events on the content object. Should be called when
     * used in a view holder to track ads as they are scrolled through.
     *
     * @param screenName Name of the screen to log video interactions for. Ex. Feed
     * @param displayAd  DisplayAd to attach to. Must have video content.
     */
    public final void attach(String screenName, DisplayAdContent displayAd) {
        Intrinsics.checkNotNullParameter(screenName, "screenName");
        Intrinsics.checkNotNullParameter(displayAd, "displayAd");

        // On failure nothing is replaced, so an earlier attachment keeps its listener and screen
        // name.
        if (StringsKt.isBlank(screenName) || !displayAd.hasVideoContent()) {
            Logger2.debug("Unable to attach tracker. Required content not available.");
            return;
        }

        this.screenName = screenName;
        this.displayAd = displayAd;
        this.displayAd.setVideoLifecycleListener(videoLifecycleListener);
    }

    /**
     * Detaches the listener for this tracker. Should be called when this is not used in a view
     * holder to clear any references.
     */
    public final void detach() {
        if (this.displayAd != null) {
            this.displayAd.setVideoLifecycleListener(null);
        }

        // Playback position and the play flag are reset here so they do not carry over to the
        // next attach.
        this.displayAd = null;
        this.screenName = null;
        clearCurrentPlaybackPosition();
        this.isVideoPlayEventTracked = false;
    }

    /**
     * Fires a video play event.
     */
    public final void trackVideoPlayEvent(long startingTimestamp) {
        configureTrackerForContent();
        videoTracker.trackPlay("gad_video", "Feed", "auto", startingTimestamp);
        Logger2.debug("Tracking play event. videoTs=" + startingTimestamp);
    }

    /**
     * Fires a video pause event.
     */
    public final void trackVideoPauseEvent(long stoppingTimestamp) {
        configureTrackerForContent();
        videoTracker.trackPause("gad_video", stoppingTimestamp);
        Logger2.debug("Tracking pause event. videoTs=" + stoppingTimestamp);
    }

    /**
     * Fires a video end event.
     */
    public final void trackVideoEndEvent(long endingTimestamp) {
        configureTrackerForContent();
        videoTracker.trackEnd("gad_video", endingTimestamp);
        Logger2.debug("Tracking end event. videoTs=" + endingTimestamp);
    }

    /**
     * Updates the tracker to contain attributable information like ad id, screen name, etc.
     */
    public final void configureTrackerForContent() {
        DisplayAdContent displayAd = this.displayAd;
        // When detached the tracker keeps whatever configuration it had, and the event still
        // fires.
        if (displayAd != null) {
            // Unused attribution fields are nulled on every event so values from earlier use of
            // the same tracker do not carry over.
            videoTracker.setPosition(-1)
                    .setDuration(-1L)
                    .setAdId(displayAd.getId())
                    .setCreativeId(null)
                    .setCampaignId(null)
                    .setAdName(null)
                    .setPostType(null)
                    .setScreenName(this.screenName)
                    .setDensity(DensityUtils.getDensity(context))
                    .setPageType("bpage");
        }
    }

    private void startPositionTracking() {
        videoStartTimestamp = System.currentTimeMillis();
    }

    private void stopPositionTracking() {
        long timestamp = System.currentTimeMillis();
        // Position is built from wall-clock time, not read from the player: play at 10,000 ms and
        // pause at 13,500 ms adds 3,500.
        currentPlaybackPosition += (timestamp - videoStartTimestamp);
    }

    private void clearCurrentPlaybackPosition() {
        currentPlaybackPosition = 0;
    }

    private final class InternalVideoLifecycleListener implements DisplayAdContent.VideoLifecycleListener {

        @Override
        public void onVideoStart() {
            /* no-op */
        }

        @Override
        public void onVideoPlay() {
            // Repeated play callbacks are ignored until a pause or end, so play and stop events
            // alternate.
            if (!isVideoPlayEventTracked) {
                // Reports the position accumulated before this segment: 0 on first play, 3,500 on
                // resuming after that example segment.
                trackVideoPlayEvent(currentPlaybackPosition);
                startPositionTracking();
                isVideoPlayEventTracked = true;
            }
        }

        @Override
        public void onVideoPause() {
            if (isVideoPlayEventTracked) {
                // Stopping first makes the reported position include the segment just played.
                stopPositionTracking();
                trackVideoPauseEvent(currentPlaybackPosition);
                isVideoPlayEventTracked = false;
            }
        }

        @Override
        public void onVideoEnd() {
            // An end arriving while paused is not tracked and leaves the position uncleared.
            if (isVideoPlayEventTracked) {
                stopPositionTracking();
                trackVideoEndEvent(currentPlaybackPosition);
                // Of the video events only end resets the position; pause keeps it so a resume
                // continues counting.
                clearCurrentPlaybackPosition();
                isVideoPlayEventTracked = false;
            }
        }

        @Override
        public void onVideoMute(boolean isMuted) {
        /* no-op */
        }
    }
}
