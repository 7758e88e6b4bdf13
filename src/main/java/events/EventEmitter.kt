package events

/**
 * The events of [source], handing each new subscription to [onSubscribe] (so an owner can end
 * them all together) and running [onDispose] when one of them ends.
 */
class EventEmitter<T>(
    private val source: EventObservable<*>,
    private val onSubscribe: (EventWrapper) -> Unit,
    private val onDispose: Runnable,
) : EventObservable<T>() {
    override fun subscribe(observer: EventWrapper): EventWrapper {
        source.subscribe(observer)
        observer.doOnDispose { onDispose.run() }
        onSubscribe(observer)
        return observer
    }
}
