package events

import java.util.concurrent.CopyOnWriteArrayList

/**
 * A hot event stream: each published event goes at once to every current subscriber, in
 * subscription order. Events published while nobody subscribes are dropped.
 */
open class EventRelay<T> : EventObservable<T>() {
    private val observers = CopyOnWriteArrayList<EventWrapper>()

    val hasObservers: Boolean get() = observers.isNotEmpty()

    override fun subscribe(observer: EventWrapper): EventWrapper {
        if (observer.isDisposed) return observer
        observers.add(observer)
        observer.doOnDispose { observers.remove(observer) }
        return observer
    }

    fun publish(event: T) {
        observers.forEach { it.onEvent(event) }
    }
}
