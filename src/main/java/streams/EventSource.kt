package streams

import events.EventObservable
import events.EventWrapper
import ho.c_2

/**
 * The events of [source], each passed through [mapper] before it reaches the subscriber: a cell
 * presenter's clicks re-emitted with the analytics data of the row that shows them.
 */
class EventSource<T>(private val source: EventObservable<*>, private val mapper: c_2<Any, Any>) : EventObservable<T>() {

    override fun subscribe(observer: EventWrapper): EventWrapper {
        val upstream = source.subscribe(EventWrapper { event -> if (event != null) observer.onEvent(mapper.apply(event)) })
        observer.doOnDispose { upstream.dispose() }
        return observer
    }
}
