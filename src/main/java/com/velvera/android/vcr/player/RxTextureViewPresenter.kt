/*
 * Extends the default video player presenter to turn player and ad callbacks into payload objects
 * published on an EventRelay. Two fields track the last reported playing state and whether an ad
 * has just played. This lets repeated state callbacks stay silent and suppresses the seek that
 * follows an ad. release publishes a final pause or ad-end event before the superclass tears down.
 */
package com.velvera.android.vcr.player

import android.content.Context
import com.velvera.android.vcr.util.getPlaybackState
import events.EventRelay
import app.payloads.AdEndEvent
import app.payloads.AdStartEvent
import app.payloads.VideoEndedEvent
import app.payloads.VideoPausedEvent
import app.payloads.VideoPlayingEvent
import app.payloads.VideoSeekEvent

class RxTextureViewPresenter : VCRDefaultVideoPlayerPresenter {

    constructor(context: Context) : super(context)

    constructor(videoPlayerFactory: VCRVideoPlayer.Factory) : super(videoPlayerFactory)

    /**
     * Null until the first state-4 callback, so that callback always publishes. For example, null
     * != true publishes a playing event, and a repeat where true == true publishes nothing.
     */
    private var isInPlayingState: Boolean? = null
    /**
     * Set by onAdPlay and cleared only by the next reason-0 discontinuity, separately from the
     * superclass's isPlayingAd.
     */
    private var isCurrentlyPlayingAd: Boolean = false

    /**
     * Carries payloads of several unrelated types, hence Any.
     */
    val subject: EventRelay<Any> = EventRelay()

    override fun onAdPlay() {
        super.onAdPlay()
        isCurrentlyPlayingAd = true
        subject.publish(VIDEO_AD_STARTED_PLAYBACK)
    }

    override fun onAdEnd() {
        super.onAdEnd()
        subject.publish(VIDEO_AD_STOPPED_PLAYBACK)
        // After an ad ends, content playback is reported again if the player is still playing.
        if (isPlaying) {
            val event = VideoPlayingEvent()
            event.put(getPlaybackState(false))
            subject.publish(event)
        }
    }

    override fun onPositionDiscontinuity(currentWindowIndex: Int, currentPosition: Long, reason: Int) {
        super.onPositionDiscontinuity(currentWindowIndex, currentPosition, reason)
        if (reason == 0) {
            // The first such discontinuity after an ad only clears the ad flag instead of reporting a seek.
            if (!isCurrentlyPlayingAd) {
                val event = VideoSeekEvent()
                event.put(getPlaybackState())
                subject.publish(event)
            } else {
                isCurrentlyPlayingAd = false
            }
        }
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        super.onPlayerStateChanged(playWhenReady, playbackState)
        when (playbackState) {
            4 ->
                if (playWhenReady != isInPlayingState) {
                    if (!isPlayingAd) {
                        if (playWhenReady) {
                            val event = VideoPlayingEvent()
                            event.put(getPlaybackState())
                            subject.publish(event)
                        } else {
                            val event = VideoPausedEvent()
                            event.put(getPlaybackState())
                            subject.publish(event)
                        }
                    }
                    isInPlayingState = playWhenReady
                }
            // Ended always publishes and resets the flag, so a later state-4 callback with
            // playWhenReady true reports playing again.
            5 -> {
                val event = VideoEndedEvent()
                event.put(getPlaybackState())
                subject.publish(event)
                isInPlayingState = false
            }
            else -> isInPlayingState = false
        }
        // Looping restarts at zero only after the ended event has gone out, so subscribers see
        // every completion.
        if (playbackState == 5 && isLoopingEnabled) seekTo(0)
    }

    override fun release() {
        // Reports only when the player exists, is in state 4 and is playing, so releasing a paused
        // or idle player sends nothing.
        if (mVideoPlayer != null
            && mVideoPlayer!!.playbackState == 4
            && isPlaying
        ) {
            if (!isPlayingAd) {
                val event = VideoPausedEvent()
                event.put(getPlaybackState(false))
                subject.publish(event)
            } else {
                subject.publish(VIDEO_AD_STOPPED_PLAYBACK)
            }
        }
        // The events above are published before the superclass releases the player.
        super.release()
    }

    var isLoopingEnabled = false

    companion object {
        /**
         * Single shared instances, published again on every ad start and end.
         */
        private val VIDEO_AD_STARTED_PLAYBACK = AdStartEvent()
        private val VIDEO_AD_STOPPED_PLAYBACK = AdEndEvent()
    }
}
