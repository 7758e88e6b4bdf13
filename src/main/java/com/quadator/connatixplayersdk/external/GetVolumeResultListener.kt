/*
 * Parses the JS volume result as a float for the caller's listener, then dequeues the next JS
 * console listener.
 */
package com.quadator.connatixplayersdk.external

import com.quadator.connatixplayersdk.internal.JSResultListener

/**
 * A result listener that is triggering GetVolumeListener callback.
 */
internal class GetVolumeResultListener(
    private val listener: GetVolumeListener,
    private val player: ConnatixPlayer
) : JSResultListener<String> {
    override fun onResult(result: String) {
        // "0.5" yields 0.5f and unparsable text reports the cast error. A "null" result triggers
        // neither callback.
        if (result != "null") {
            try {
                listener.onResult(result.toFloat())
            } catch (ex: Exception) {
                listener.onException(BaseAPIException.GetVolumeCastError("ConnatixPlayer", ex))
            }
        }
        player.jsConsoleListenerQueue.dequeue()
    }
}
