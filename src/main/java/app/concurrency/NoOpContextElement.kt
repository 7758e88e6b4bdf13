/*
 * A data-free context element that acts as its own key, so context[NoOpContextElement] finds it.
 */
package app.concurrency

import kotlin.coroutines.CoroutineContext

object NoOpContextElement : CoroutineContext.Element, CoroutineContext.Key<NoOpContextElement> {
    override val key: CoroutineContext.Key<*>
        get() = this
}
