/*
 * Runs one of two deferred actions by kind. Kind 0 hands the payload string to a ResponseListener.
 * Any other kind passes the element of an ObjectRef payload to an InAppMessageMapper.
 */
package app.misc

import app.concurrency.CoroutineScope
import app.inappmessage.InAppMessageMapper
import app.listener.ResponseListener
import java.io.Serializable
import kotlin.jvm.internal.Ref

class ActionCoroutine(val kind: Int, val target: Any, val payload: Serializable) {
    suspend operator fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> (target as ResponseListener).onResponse(payload as String)
            else -> (target as InAppMessageMapper).invoke((payload as Ref.ObjectRef<*>).element)
        }
    }
}
