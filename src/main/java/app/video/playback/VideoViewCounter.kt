/*
 * Consumes the presenter's events and calls onVideoViewEvent once playback has advanced a minimum
 * amount after a play or seek. A play or seek starts a Timer that checks the position every
 * second. When the position has moved at least minWatchMillis past where counting began, the view
 * fires and the timer is cleared; readyToCount then stops plain plays from restarting it until a
 * seek or an end. A pause cancels the timer, and at most MAX_VIEWS views are counted.
 */
package app.video.playback

import app.functions.EventConsumer
import logging.Logger
import app.payloads.VideoEndedEvent
import app.payloads.VideoPausedEvent
import app.payloads.VideoPlayingEvent
import app.payloads.VideoSeekEvent
import java.util.Timer
import java.util.TimerTask

/**
 * Sends out a view event after video has been played for 3 seconds
 */
abstract class VideoViewCounter(private val videoPlayerPresenter: AnalyticsVideoPresenter<*>) :
    EventConsumer<Any> {
    private var viewTimer: Timer? = null
    private var viewCount: Int = 0
    private var lastPosition: Long? = null
    private var minWatchMillis = 3000L
    private var readyToCount = true

    /** Called once the video has been watched long enough to count as a view. */
    abstract fun onVideoViewEvent()

    override fun accept(event: Any?) {
        if (event == null) return

        // All state is guarded by this object's lock, which the timer thread also takes.
        synchronized(this) { when (event) {
            is VideoPlayingEvent, is VideoSeekEvent -> {
                if (viewCount >= MAX_VIEWS) {
                    Logger.log("Max video views have been reached of $MAX_VIEWS")
                    return
                }

                // A seek always rearms counting, even after a view has already been counted.
                if (event is VideoSeekEvent) readyToCount = true

                if (readyToCount) {
                    lastPosition = videoPlayerPresenter.currentPosition
                    // Short clips need only their own duration; e.g. a 2000 ms video needs 2000
                    // ms, and a 10000 ms one needs 3000 ms.
                    minWatchMillis = minOf(videoPlayerPresenter.duration, MIN_WATCH_MILLIS)

                    viewTimer?.cancel()
                    viewTimer = Timer("Video View timer").apply {
                        scheduleAtFixedRate(
                            object : TimerTask() {
                                override fun run() { synchronized(this@VideoViewCounter) {
                                    // A replaced or cancelled timer may still run one queued task;
                                    // the identity check makes that stale task do nothing.
                                    if (viewTimer !== this@apply) return
                                    val currentPosition = videoPlayerPresenter.currentPosition

                                    lastPosition?.let { last ->
                                        if (currentPosition - last >= minWatchMillis) {
                                            onVideoViewEvent()

                                            viewTimer?.cancel()
                                            viewTimer = null
                                            readyToCount = false
                                            viewCount++
                                        }
                                    }
                                } }
                            },
                            0, 1000
                        )
                    }
                }
            }

            is VideoPausedEvent -> {
                // Leaves lastPosition and readyToCount as they are; the next play restarts
                // measuring from the new position.
                viewTimer?.cancel()
                viewTimer = null
            }

            is VideoEndedEvent -> {
                // Rearms counting so a replay can count another view, still capped by MAX_VIEWS.
                readyToCount = true
            }
        } }
    }

    companion object {
        private const val MAX_VIEWS = 5
        private const val MIN_WATCH_MILLIS = 3000L
    }
}
