package com.velvera.android.vcr.util

/** Where a playback position stands in its video, by quarters. */
object VideoPlaybackUtils {

    /** In playback order, so a later marker has a higher ordinal. */
    enum class ProgressMarker { START, FIRST_QUARTILE, MIDPOINT, THIRD_QUARTILE, FINISHED }

    /** The last marker that [positionMs] has passed; START for an unknown (non-positive) duration. */
    @JvmStatic
    fun getProgressMarkerForPosition(positionMs: Long, durationMs: Long): ProgressMarker {
        if (durationMs <= 0L) return ProgressMarker.START
        val progress = positionMs.toDouble() / durationMs
        return when {
            progress >= 1.0 -> ProgressMarker.FINISHED
            progress >= 0.75 -> ProgressMarker.THIRD_QUARTILE
            progress >= 0.5 -> ProgressMarker.MIDPOINT
            progress >= 0.25 -> ProgressMarker.FIRST_QUARTILE
            else -> ProgressMarker.START
        }
    }
}
