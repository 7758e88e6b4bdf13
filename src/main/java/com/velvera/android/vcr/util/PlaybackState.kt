package com.velvera.android.vcr.util

import app.payloads.VideoPlaybackData
import com.velvera.android.vcr.player.VideoSurfacePresenter

/**
 * The presenter's playback as the analytics payload: position and duration in ms, looping, ad,
 * mute and the content url. [isPlayingAd] defaults to what the player reports.
 */
fun VideoSurfacePresenter<*>.getPlaybackState(isPlayingAd: Boolean = this.isPlayingAd): VideoPlaybackData {
    val player = videoPlayer
    return VideoPlaybackData(
        videoTs = currentPosition.toInt(),
        duration = (player?.duration ?: 0L).coerceAtLeast(0L).toInt(),
        isRepeating = false,
        isPlayingAd = isPlayingAd,
        isMuted = isAudioMuted,
        videoUrl = contentUrl,
    )
}
