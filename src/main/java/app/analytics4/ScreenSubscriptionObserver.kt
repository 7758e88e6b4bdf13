/*
 * Ties an EventObservable subscription to a lifecycle owner: bind registers with the owner and
 * fires the screen hook. On destroy the current subscriber is unsubscribed and replaced, and the
 * emitter's callback reads the field for each event.
 */
package app.analytics4

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import events.EventEmitter
import events.EventObservable
import events.EventSubscriber
import com.velvera.common.analytics.subscriptions.ScreenInfo

abstract class ScreenSubscriptionObserver(observable: EventObservable<Any>) : LifecycleObserver {

    internal var subscriber = EventSubscriber()
    internal val observable = EventEmitter<Any>(observable, { subscriber.onEvent(it) }, Runnable {})
    internal open fun onScreenChanged(observable: EventEmitter<Any>, info: ScreenInfo?) = onObservableChanged(observable)
    internal open fun onObservableChanged(observable: EventEmitter<Any>) = Unit

    fun bind(lifecycle: LifecycleOwner?, info: ScreenInfo?) {
        lifecycle?.lifecycle?.addObserver(this)
        // Fires even with a null owner; by default the hook ignores info and ends in a no-op.
        onScreenChanged(observable, info)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun unSubscribe() {
        subscriber.unsubscribe()
        subscriber = EventSubscriber()
    }
}
