package events

/**
 * One subscriber of an [EventObservable] that takes its events as [T] (callers hand it to the
 * stream's `e`); [dispose] ends the subscription.
 */
class EventObserver<T>(callback: (T) -> Unit) {
    @Suppress("UNCHECKED_CAST")
    val wrapper = EventWrapper { callback(it as T) }

    fun dispose() = wrapper.dispose()
}
