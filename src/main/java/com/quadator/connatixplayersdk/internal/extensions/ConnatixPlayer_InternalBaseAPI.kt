/*
 * Sends a connection-type change to the player's JavaScript side, adding the optional listener
 * with the type's value to the console-listener queue before injection and dequeuing once the
 * script returns a result.
 */
package com.quadator.connatixplayersdk.internal.extensions

import com.quadator.connatixplayersdk.external.ConnatixPlayer
import com.quadator.connatixplayersdk.internal.JSResultListener
import com.quadator.connatixplayersdk.internal.jsapi.JSBaseAPI
import com.quadator.connatixplayersdk.internal.models.ConnectionType

internal fun ConnatixPlayer.updateConnectionType(
    type: ConnectionType,
    listener: UpdateConnectionTypeListener?
) {
    listener?.let {
        jsConsoleListenerQueue.enqueue(ConnatixPlayer.ConsoleListener(it, type.value))
    }

    injectJavascript(JSBaseAPI.updateConnectionType(type.value), object : JSResultListener<String> {
        override fun onResult(result: String) {
            // Dequeue only when a listener was enqueued above, so calls without a listener leave
            // entries from other calls untouched.
            if (listener != null) {
                jsConsoleListenerQueue.dequeue()
            }
        }
    })
}
