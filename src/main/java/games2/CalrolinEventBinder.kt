/*
 * Forwards a screen's analytics events to the Calrolin V3 client. Whenever the parent observer
 * hands over a new emitter, the binder splits it by payload type and passes each typed stream,
 * together with the one shared client, to a Calrolin sender.
 */
package games2

import app.analytics4.ScreenSubscriptionObserver
import app.payloads.FeedViewEvent
import app.payloads.ImpressionEvent
import app.payloads.ToggleIdPayload
import app.payloads.ClickEvent
import app.payloads.ContentEvent
import calrolin.CalrolinScreenEvents
import com.velvera.common.analytics.CalrolinV3Client
import events.EventEmitter
import calrolin.CalrolinSubscriptions
import events.EventRelay

class CalrolinEventBinder(
    observable: EventRelay<Any>,
    val calrolinV3Client: CalrolinV3Client,
) : ScreenSubscriptionObserver(observable) {

    /**
     * This is called on every emitter change. It sets up five typed subscriptions, one each for
     * clicks, impressions, toggles, page views and content items.
     */
    override fun onObservableChanged(observable: EventEmitter<Any>) {
        CalrolinScreenEvents.sendClicks(observable.ofType(ClickEvent::class.java), calrolinV3Client)
        CalrolinScreenEvents.sendImpressions(observable.ofType(ImpressionEvent::class.java), calrolinV3Client)
        // Toggle payloads go through the subscription helper rather than the screen-event sender.
        CalrolinSubscriptions.subscribe(observable.ofType(ToggleIdPayload::class.java), calrolinV3Client)

        CalrolinScreenEvents.sendPageViews(observable.ofType(FeedViewEvent::class.java), calrolinV3Client)
        CalrolinScreenEvents.sendImpressionItems(observable.ofType(ContentEvent::class.java), calrolinV3Client)
    }
}
