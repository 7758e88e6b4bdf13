package subscriptions

import events.EventObservable
import events.EventRelay
import events.EventWrapper

/**
 * Gathers several event streams into one [relay]: every event of a stream that was [add]ed is
 * published on the relay until the stream is removed. A screen hands [relay] to its analytics
 * observers and adds the streams of its view model and views.
 */
class SubscriptionHolder<T> {
    val relay = EventRelay<T>()

    private val subscriptions = LinkedHashMap<Any, EventWrapper>()

    /** Forwards the events of [source] to [relay]; a source added twice is forwarded once. */
    fun add(source: EventObservable<out T>) {
        if (subscriptions.containsKey(source)) return
        @Suppress("UNCHECKED_CAST")
        subscriptions[source] = source.subscribe(EventWrapper { relay.publish(it as T) })
    }

    /** Stops forwarding the events of [source]. */
    fun remove(source: EventObservable<out T>) {
        subscriptions.remove(source)?.dispose()
    }

    /** Forwards the events of [source] under [key] (a view holder's id), replacing the key's earlier source. */
    fun listen(key: Any, source: EventObservable<out T>) {
        unlisten(key)
        @Suppress("UNCHECKED_CAST")
        subscriptions[key] = source.subscribe(EventWrapper { relay.publish(it as T) })
    }

    /** Stops forwarding the source added under [key]. */
    fun unlisten(key: Any) {
        subscriptions.remove(key)?.dispose()
    }
}
