/*
 * Reports the viewer's percent-complete to the tracker on each progress tick of a timer driven by
 * the given player.
 */
package com.velvera.common.ui.videoviewer

import com.velvera.android.vcr.player.VideoSurfacePresenter
import com.velvera.common.ui.video.VideoProgressTimer

internal class ProgressTimerListener(
        private val fragment: VideoViewerFragment,
        player: VideoSurfacePresenter<*>) : VideoProgressTimer(player) {

    override fun onProgressTick() {
        VideoViewerTracker.trackVideoViewerPercentComplete(fragment)
    }
}
