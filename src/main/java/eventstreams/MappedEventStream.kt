package eventstreams

import events.EventObservable
import events.EventWrapper

/** The events of [source], each passed through [mapper] as it is delivered. */
class MappedEventStream<T, R>(
    private val source: EventObservable<T>,
    private val mapper: (T) -> R,
) : EventObservable<R>() {
    override fun subscribe(observer: EventWrapper): EventWrapper {
        @Suppress("UNCHECKED_CAST")
        val upstream = source.subscribe(EventWrapper { observer.onEvent(mapper(it as T)) })
        observer.doOnDispose { upstream.dispose() }
        return observer
    }
}
