/*
 * Follows the fragment's lifecycle to run a PlaybackPositionMonitor and turn positions into a
 * progress marker held by PositionMarkerListener. The monitor runs between ON_START and ON_STOP.
 * AdStateListener stops it while an ad plays and restarts it when the ad ends. adPlaying keeps
 * register from starting it in the middle of an ad.
 */
package app.video.playback

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import events.EventRelay
import app.video.VideoViewModel.TextureViewPlayer
import com.velvera.android.vcr.player.VCRAdEventListener
import com.velvera.android.vcr.toolbox.PlaybackPositionMonitor
import com.velvera.android.vcr.util.VideoPlaybackUtils
import com.velvera.common.ui.videoviewer.BaseVideoViewerFragment

/**
 * Monitors playback position to keep track of the current progress marker, pausing while ads play.
 */
class VideoPlaybackTracker(fragment: BaseVideoViewerFragment, player: TextureViewPlayer) :
    LifecycleObserver {
    val positionMonitor = PlaybackPositionMonitor(player)
    private val markerListener = PositionMarkerListener()

    /**
     * Set by AdStateListener and read in register, so a lifecycle restart during an ad leaves the
     * monitor stopped.
     */
    private var adPlaying = false

    val eventSubject = EventRelay<Any>()

    /**
     * Registering here ties the monitor to the fragment's start and stop with no further calls
     * from the owner.
     */
    init {
        fragment.lifecycle.addObserver(this)
        player.addAdEventListener(AdStateListener())
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun register() {
        positionMonitor.addListener(markerListener)
        if (!adPlaying) positionMonitor.start()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun unregister() {
        // Stops first, then detaches the listener, the reverse of register.
        positionMonitor.stop()
        positionMonitor.removeListener(markerListener)
    }

    inner class PositionMarkerListener : PlaybackPositionMonitor.Listener {
        var progressMarker: VideoPlaybackUtils.ProgressMarker? = null

        override fun onPositionTrackingStarted(positionMs: Long, durationMs: Long) {
            progressMarker = VideoPlaybackUtils.getProgressMarkerForPosition(positionMs, durationMs)
        }

        override fun onPositionUpdated(positionMs: Long, durationMs: Long) {
            val marker = VideoPlaybackUtils.getProgressMarkerForPosition(positionMs, durationMs)

            // A position mapping to START never replaces a stored marker, so seeking back to the
            // beginning keeps the previous marker; an unchanged marker is not reassigned.
            if (VideoPlaybackUtils.ProgressMarker.START != marker && progressMarker != marker) {
                progressMarker = marker
            }
        }

        override fun onMediaLooped(positionMs: Long, durationMs: Long) {
            // A loop means the whole video played, so the marker becomes FINISHED whatever the
            // reported position.
            progressMarker = VideoPlaybackUtils.ProgressMarker.FINISHED
        }
    }

    inner class AdStateListener : VCRAdEventListener {
        override fun onAdPlay() {
            adPlaying = true
            positionMonitor.stop()
        }

        override fun onAdResume() {
            // A resumed ad stops the monitor again in case it was running.
            if (positionMonitor.isStarted) positionMonitor.stop()
        }

        override fun onAdEnd() {
            adPlaying = false
            // Guarded so a monitor that is already running is not started a second time.
            if (!positionMonitor.isStarted) positionMonitor.start()
        }

        override fun onAdLoaded() {
            // Not used
        }

        override fun onAdPause() {
            // Not used
        }

        override fun onAdVolumeChanged(volume: Int) {
            // not used
        }

        override fun onAdError() {
            // Not used
        }
    }
}
