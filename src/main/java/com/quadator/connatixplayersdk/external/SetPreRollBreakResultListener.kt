package com.quadator.connatixplayersdk.external

import com.quadator.connatixplayersdk.internal.JSResultListener

/**
 * A result listener that dequeues the JS console listener queue when a SetPreRollBreakListener is set.
 */
internal class SetPreRollBreakResultListener(
    private val listener: SetPreRollBreakListener?,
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
