/*
 * Bridges an EventObservable to an Android lifecycle. Each emitted event goes to whichever
 * subscriber the field holds at that moment, and on destroy the current one is unsubscribed and
 * replaced by a fresh one.
 */
package app.analytics4

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import events.EventEmitter
import events.EventObservable
import events.EventSubscriber

abstract class LifecycleSubscriptionObserver(observable: EventObservable<Any>) : LifecycleObserver {

    internal var subscriber = EventSubscriber()
    internal val observable = EventEmitter<Any>(observable, { subscriber.onEvent(it) }, Runnable {})

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun unSubscribe() {
        subscriber.unsubscribe()
        subscriber = EventSubscriber()
    }
}
