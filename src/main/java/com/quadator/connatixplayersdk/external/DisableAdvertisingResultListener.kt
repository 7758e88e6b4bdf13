package com.quadator.connatixplayersdk.external

import com.quadator.connatixplayersdk.internal.JSResultListener

/**
 * A result listener that dequeues the JS console listener queue when a DisableAdvertisingListener is set.
 */
internal class DisableAdvertisingResultListener(
    val listener: DisableAdvertisingListener?,
    val player: ConnatixPlayer
) : JSResultListener<String> {
    /**
     * The result text is ignored. The queue advances only when a listener was supplied, so a null
     * listener leaves it untouched.
     */
    override fun onResult(result: String) {
        listener?.let {
            player.jsConsoleListenerQueue.dequeue()
        }
    }
}
