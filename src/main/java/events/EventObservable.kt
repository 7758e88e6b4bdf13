package events

/** A stream of events that subscribers ([EventWrapper]s) receive in the order they are published. */
abstract class EventObservable<T> {

    /** Starts delivering events to [observer]; dispose the observer to stop. */
    abstract fun subscribe(observer: EventWrapper): EventWrapper

    fun subscribe(callback: (T) -> Unit): EventWrapper {
        @Suppress("UNCHECKED_CAST")
        return subscribe(EventWrapper { callback(it as T) })
    }

    fun observe(observer: EventWrapper): EventWrapper = subscribe(observer)

    /** Starts delivering events to [observer] (a typed subscriber); dispose it to stop. */
    fun e(observer: EventObserver<T>): EventObserver<T> = observer.also { subscribe(it.wrapper) }

    /** The events of this stream that are instances of [type]. */
    fun <R> ofType(type: Class<R>): EventObservable<R> = derived { event, emit ->
        if (type.isInstance(event)) emit(type.cast(event))
    }

    fun filter(predicate: (T) -> Boolean): EventObservable<T> = derived { event, emit ->
        if (predicate(event)) emit(event)
    }

    fun <R> map(transform: (T) -> R): EventObservable<R> = derived { event, emit -> emit(transform(event)) }

    private fun <R> derived(step: (T, (R) -> Unit) -> Unit): EventObservable<R> {
        val source = this
        return object : EventObservable<R>() {
            override fun subscribe(observer: EventWrapper): EventWrapper {
                @Suppress("UNCHECKED_CAST")
                val upstream = source.subscribe(EventWrapper { step(it as T) { value -> observer.onEvent(value) } })
                observer.doOnDispose { upstream.dispose() }
                return observer
            }
        }
    }
}
