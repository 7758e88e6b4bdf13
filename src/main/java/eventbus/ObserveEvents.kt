package eventbus

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import events.EventObservable
import events.EventWrapper

/** Hands each event of this stream to [consumer] until [owner] is destroyed. */
fun <T> EventObservable<T>.observeEvents(owner: LifecycleOwner, consumer: ho.b_2<in T>) {
    @Suppress("UNCHECKED_CAST")
    val subscription = subscribe(EventWrapper { consumer.accept(it as T) })
    owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            subscription.dispose()
        }
    })
}
