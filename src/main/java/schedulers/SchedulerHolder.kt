package schedulers

import android.os.Handler
import android.os.Looper
import events.EventObservable
import events.EventWrapper
import java.util.concurrent.Executor

/** The threads event streams hand their events over to. */
object SchedulerHolder {
    /** The main thread: each event is posted to the main looper. */
    val mainThread: Executor? = Executor { Handler(Looper.getMainLooper()).post(it) }
}

/** This stream's events, each delivered on [scheduler]. */
fun <T> EventObservable<T>.observeOn(scheduler: Executor): EventObservable<T> {
    val source = this
    return object : EventObservable<T>() {
        override fun subscribe(observer: EventWrapper): EventWrapper {
            val upstream = source.subscribe(EventWrapper { event -> scheduler.execute { observer.onEvent(event) } })
            observer.doOnDispose { upstream.dispose() }
            return observer
        }
    }
}
