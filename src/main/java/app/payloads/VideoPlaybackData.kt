/*
 * Holds the playback timestamp, duration, repeat, ad and mute state, and the video URL.
 */
package app.payloads

data class VideoPlaybackData(
    val videoTs: Int,
    val duration: Int,
    val isRepeating: Boolean,
    val isPlayingAd: Boolean,
    val isMuted: Boolean,
    val videoUrl: String?
)
