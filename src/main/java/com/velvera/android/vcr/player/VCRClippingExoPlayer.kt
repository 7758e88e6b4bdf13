package com.velvera.android.vcr.player

import android.content.Context
import android.net.Uri
import com.velvera.android.vcr.VCRConfig
import com.velvera.android.vcr.model.VideoType
import com.google.android.exoplayer2.source.ClippingMediaSource
import com.google.android.exoplayer2.source.MediaSource

/**
 * This class encapsulates the concept of clipping. A common use-case for a clip is when video must start at a specific
 * position and end at a specific position instead of playing from start to end.
 */
open class VCRClippingExoPlayer(
    context: Context,
    config: VCRConfig,
    private val clip: Clip? = null
) :
    VCRExoPlayer(context, config) {

    /**
     * Class to configure start and end times for clipping, in milliseconds.
     */
    class Clip(val startPosition: Long, val endPosition: Long)

    override fun buildMediaSource(
        contentUri: Uri?,
        type: VideoType,
        eventLogger: VCREventLogger?
    ): MediaSource? {
        /**
         * A null source from the parent stays null; only a built source gets wrapped.
         */
        return super.buildMediaSource(
            contentUri,
            type,
            eventLogger
        )?.let {
            buildClippingMediaSource(
                it
            )
        }
    }

    /**
     * Clip times are milliseconds, but ClippingMediaSource takes microseconds, hence the factor
     * 1000: a 2,500 ms start becomes 2,500,000 µs. With no clip, the source is returned unwrapped.
     */
    fun buildClippingMediaSource(mediaSource: MediaSource): MediaSource {
        return clip?.let {
            ClippingMediaSource(
                mediaSource,
                it.startPosition * 1000,
                it.endPosition * 1000
            )
        } ?: mediaSource
    }
}
