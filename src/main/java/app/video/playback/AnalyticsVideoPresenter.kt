/*
 * Turns player callbacks into analytics payloads published on eventSubject, which consumers such
 * as a view counter read. lastPlaying remembers the last reported play or pause state, so repeated
 * state callbacks with the same playWhenReady publish nothing. onAdPlay sets skipNextDiscontinuity
 * so the next position jump is not reported as a seek. release emits a closing pause or ad-end
 * event before the player is let go.
 */
package app.video.playback

import android.app.Application
import android.view.View
import events.EventRelay
import app.payloads.AdEndEvent
import app.payloads.AdStartEvent
import app.payloads.MediaSession
import app.payloads.VideoEndedEvent
import app.payloads.VideoPausedEvent
import app.payloads.VideoPlayingEvent
import app.payloads.VideoSeekEvent
import com.velvera.android.vcr.player.VCRTextureViewPresenter
import com.velvera.android.vcr.util.getPlaybackState

/**
 * Presenter that sends off payloads that describe the player's current state.
 */
abstract class AnalyticsVideoPresenter<T : View>(context: Application) : VCRTextureViewPresenter<T>(context) {

    /**
     * Null until the first report, so the first state-4 callback always differs from it and
     * publishes.
     */
    var lastPlaying: Boolean? = null
    var skipNextDiscontinuity = false

    val eventSubject = EventRelay<Any>()

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        super.onPlayerStateChanged(playWhenReady, playbackState)

        when {
            playbackState == 5 -> {
                eventSubject.publish(VideoEndedEvent())
                lastPlaying = false
            }
            // In state 4, only a change in playWhenReady from the last report publishes; e.g.
            // callbacks true, true, false yield one playing and one paused event. lastPlaying
            // updates even while an ad plays, so onAdEnd publishes the content's playing event
            // itself.
            playbackState == 4 -> if (playWhenReady != lastPlaying) {
                if (!isPlayingAd()) {
                    if (playWhenReady) {
                        eventSubject.publish(VideoPlayingEvent().apply {
                            put(this@AnalyticsVideoPresenter.getPlaybackState())
                        })
                    } else {
                        eventSubject.publish(VideoPausedEvent().apply {
                            put(this@AnalyticsVideoPresenter.getPlaybackState())
                            put(MediaSession(0))
                        })
                    }
                }
                lastPlaying = playWhenReady
            }
            else -> if (lastPlaying == true) {
                eventSubject.publish(VideoPausedEvent().apply {
                    put(this@AnalyticsVideoPresenter.getPlaybackState())
                    put(MediaSession(0))
                })
                lastPlaying = false
            }
        }
    }

    override fun onPositionDiscontinuity(windowIndex: Int, positionMs: Long, reason: Int) {
        super.onPositionDiscontinuity(windowIndex, positionMs, reason)

        // Only reason 0 counts; the first such discontinuity after onAdPlay is swallowed and the
        // flag cleared, and later ones publish a seek.
        if (reason == 0) {
            if (skipNextDiscontinuity) {
                skipNextDiscontinuity = false
            } else {
                eventSubject.publish(
                    VideoSeekEvent().apply {
                        put(this@AnalyticsVideoPresenter.getPlaybackState())
                    }
                )
            }
        }
    }

    override fun onAdPlay() {
        super.onAdPlay()
        skipNextDiscontinuity = true // The next position discontinuity comes from the ad and is skipped.
        eventSubject.publish(adStartEvent)
    }

    override fun onAdEnd() {
        super.onAdEnd()
        eventSubject.publish(adEndEvent)

        // The state-4 path published nothing during the ad, so content that is still playing needs
        // its playing event here, built with getPlaybackState(false).
        if (isPlaying) {
            eventSubject.publish(VideoPlayingEvent().apply {
                put(this@AnalyticsVideoPresenter.getPlaybackState(false))
            })
        }
    }

    override fun release() {
        mVideoPlayer?.let { player ->
            if (player.playbackState == 4 && isPlaying) {
                when {
                    // If we're playing regular video, we report a paused event before releasing.
                    !isPlayingAd -> eventSubject.publish(VideoPausedEvent().apply {
                        put(this@AnalyticsVideoPresenter.getPlaybackState())
                        put(MediaSession(0))
                    })
                    else -> eventSubject.publish(adEndEvent)
                }
            }
        }

        super.release()
    }

    companion object {
        /**
         * Single shared instances: every ad start and ad end publishes the same object.
         */
        val adStartEvent = AdStartEvent()
        val adEndEvent = AdEndEvent()
    }
}
