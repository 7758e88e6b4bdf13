/*
 * Turns the JS quality result into a VideoQuality for the caller's listener, then releases the
 * next queued JS console listener.
 */
package com.quadator.connatixplayersdk.external

import com.quadator.connatixplayersdk.internal.JSResultListener

/**
 * A result listener that is triggering GetQualityListener callback.
 */
internal class GetQualityResultListener(
    private val listener: GetQualityListener,
    private val player: ConnatixPlayer
) : JSResultListener<String> {
    override fun onResult(result: String) {
        // The literal "null" is reported as the playspace image-story error. Any exception from
        // toInt or VideoQuality.fromInt is reported as the cast error.
        if (result != "null") {
            try {
                val number = result.toInt()
                listener.onResult(VideoQuality.fromInt(number))
            } catch (ex: Exception) {
                listener.onException(BaseAPIException.GetQualityCastError("ConnatixPlayer", ex))
            }
        } else {
            listener.onException(BaseAPIException.GetQualityPlayspaceImageStoryError("ConnatixPlayer"))
        }
        // Dequeued on every path, including after an error callback.
        player.jsConsoleListenerQueue.dequeue()
    }
}
