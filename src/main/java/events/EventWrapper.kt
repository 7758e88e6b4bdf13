package events

/**
 * One subscriber of an [EventObservable]: hands each event to [callback] until it is disposed.
 * The wrapper is also the handle that ends the subscription.
 */
class EventWrapper(private val callback: (Any?) -> Any?) {
    @Volatile
    var isDisposed = false
        private set

    private val onDispose = java.util.concurrent.CopyOnWriteArrayList<() -> Unit>()

    fun onEvent(event: Any?) {
        if (!isDisposed) callback(event)
    }

    /** Runs [action] when this subscription ends (at once if it has ended already). */
    internal fun doOnDispose(action: () -> Unit) {
        if (isDisposed) action() else onDispose.add(action)
    }

    fun dispose() {
        if (isDisposed) return
        isDisposed = true
        onDispose.forEach { it() }
        onDispose.clear()
    }
}
