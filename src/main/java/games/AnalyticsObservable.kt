package games

import app.analytics4.GameAnalyticsListener
import app.analytics4.ScreenSubscriptionObserver
import calrolin.CalrolinScreenEvents
import com.velvera.common.analytics.CalrolinV3Client
import events.EventEmitter
import calrolin.CalrolinSubscriptions
import events.EventRelay
import app.payloads.ClickEvent
import app.payloads.ImpressionEvent
import app.payloads.SessionIdPayload
import app.payloads.ToggleIdPayload

/**
 * Forwards the analytics events of the observed stream to [CalrolinV3Client].
 */
class AnalyticsObservable(
    observable: EventRelay<Any>,
    val calrolinClient: CalrolinV3Client
) : ScreenSubscriptionObserver(observable) {

    /**
     * Called for each new emitter. Click, impression, toggle and session payloads are each routed
     * to the same calrolinClient.
     */
    override fun onObservableChanged(observable: EventEmitter<Any>) {
        val clickEvents = observable.ofType(ClickEvent::class.java)
        val client = calrolinClient
        CalrolinScreenEvents.sendClicks(clickEvents, client)
        CalrolinScreenEvents.sendImpressions(observable.ofType(ImpressionEvent::class.java), client)
        CalrolinSubscriptions.subscribe(observable.ofType(ToggleIdPayload::class.java), client)
        val sessionEvents = observable.ofType(SessionIdPayload::class.java)
        val listener = GameAnalyticsListener(client, 0)
        // Session events alone are subscribed directly, to the listener; the other
        // three go through helper calls.
        sessionEvents.subscribe(listener)
    }

}
