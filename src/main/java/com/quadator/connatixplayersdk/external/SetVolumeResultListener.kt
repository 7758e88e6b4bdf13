/*
 * Handles a JavaScript string result by dequeuing one player console listener entry, but only when
 * a listener was given.
 */
package com.quadator.connatixplayersdk.external

import com.quadator.connatixplayersdk.internal.JSResultListener

class SetVolumeResultListener(
    private val listener: SetVolumeListener?,
    private val player: ConnatixPlayer
) : JSResultListener<String> {

    override fun onResult(result: String) {
        listener?.let {
            player.jsConsoleListenerQueue.dequeue()
        }
    }
}
