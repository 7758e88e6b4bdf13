package com.quadator.connatixplayersdk.external

import com.quadator.connatixplayersdk.internal.JSResultListener

/**
 * A result listener that dequeues the JS console listener queue when a SetMacrosListener is set.
 */
internal class SetMacrosResultListener(
    private val listener: SetMacrosListener?,
    private val player: ConnatixPlayer
) : JSResultListener<String> {
    /**
     * The result text is ignored. The queue advances only when a listener was supplied.
     */
    override fun onResult(result: String) {
        listener?.let {
            player.jsConsoleListenerQueue.dequeue()
        }
    }
}
