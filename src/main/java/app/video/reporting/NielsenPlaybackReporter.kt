/*
 * Reports playback position, one whole second at a time, to nielsenClient. The constructor
 * registers the reporter as a player listener and subscribes to scrubbing events. Reports go out
 * only while isReady is true. Every second passed is reported once, with missed seconds filled in.
 * A loop restarts the count at 0, and a stop or release resets it, so the next update counts as
 * the first.
 */
package app.video.reporting

import android.annotation.SuppressLint
import events.EventObservable
import com.velvera.android.vcr.player.VideoSurfacePresenter
import com.velvera.android.vcr.player.listener.VideoSurfacePresenterListenerImpl
import com.velvera.android.vcr.toolbox.PlaybackPositionMonitor
import events.ScrubbingFinished
import events.ScrubbingStarted
import app.nielsen.NielsenClient
import app.video.VideoViewModel
import events.EventObserver

@SuppressLint("CheckResult")
class NielsenPlaybackReporter(
    val nielsenClient: NielsenClient,
    videoSurfacePresenter: VideoViewModel.TextureViewPlayer,
    scrubbingObservable: EventObservable<*>
) : VideoSurfacePresenterListenerImpl(), PlaybackPositionMonitor.Listener {

    /**
     * Becomes false on ScrubbingStarted and true on ScrubbingFinished. Any player state change
     * sets it again.
     */
    var isReady: Boolean = false

    var hasLooped: Boolean = false

    /**
     * -1 marks that nothing has been reported since the last start, stop or release.
     */
    var lastReportedSecond = -1L

    init {
        videoSurfacePresenter.addListener(this)
        scrubbingObservable.ofType(
            ScrubbingStarted::class.java
        ).e(EventObserver<ScrubbingStarted> { isReady = false })
        scrubbingObservable.ofType(
            ScrubbingFinished::class.java).e(
            EventObserver<ScrubbingFinished> { isReady = true }
        )
    }

    override fun onStateChanged(playWhenReady: Boolean, playbackState: Int) {
        super.onStateChanged(playWhenReady, playbackState)
        // Only state value 4, together with playWhenReady, counts as ready.
        isReady = playbackState == 4 && playWhenReady
    }

    override fun onPositionTrackingStarted(positionMs: Long, durationMs: Long) {
        return
    }

    override fun onMediaLooped(positionMs: Long, durationMs: Long) {
        hasLooped = true
    }

    override fun onPositionUpdated(positionMs: Long, durationMs: Long) {
        if (!isReady) {
            return
        }
        // On the first update, 2500 ms reports second 2, and that second becomes the baseline.
        if (lastReportedSecond == -1L) {
            // First second of video received
            lastReportedSecond = positionMs / 1000
            nielsenClient.setPlayheadPosition(lastReportedSecond)
            return
        }
        // After a loop, 0 is reported first. A following position of 1200 ms then gives a diff of
        // 1 and reports second 1.
        if (hasLooped) {
            hasLooped = false
            // Looped video should start from 0
            lastReportedSecond = 0L
            nielsenClient.setPlayheadPosition(lastReportedSecond)
        }
        val secondOfPlayback = positionMs / 1000
        val diff = secondOfPlayback - lastReportedSecond
        // A backward seek gives a negative diff, and lastReportedSecond stays put. Reports resume
        // only once playback passes that second again.
        if (diff <= 0L) {
            // Nothing past the last reported second
            return
        }

        // From last second 3, position 6400 ms gives second 6 and a diff of 3, so seconds 4, 5 and
        // 6 are each reported.
        if (diff > 1) {
            // Within one update tick playback skipped into a future second, report all missed seconds.
            for (second in lastReportedSecond + 1..secondOfPlayback) {
                nielsenClient.setPlayheadPosition(second)
            }
        } else {
            nielsenClient.setPlayheadPosition(secondOfPlayback)
        }
        lastReportedSecond = secondOfPlayback
    }

    /**
     * Resetting to -1 makes the next position update re-baseline instead of filling in seconds
     * from the old position.
     */
    override fun onPlayerReleased(presenter: VideoSurfacePresenter<*>, positionMs: Long) {
        lastReportedSecond = -1L
    }

    override fun onPlayerStopped(presenter: VideoSurfacePresenter<*>, positionMs: Long) {
        lastReportedSecond = -1L
    }
}
