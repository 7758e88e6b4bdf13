/*
 * Routes playlist, click and track payloads from a screen's emitter to one Calrolin client, using
 * the shared CalrolinSubscriptions and CalrolinScreenEvents helpers and a wrapped list listener.
 */
package app.analytics2

import app.analytics4.ListAnalyticsListener
import app.analytics4.ScreenSubscriptionObserver
import app.payloads.ClickEvent
import app.payloads.PlaylistIdPayload
import app.payloads.TrackIdPayload
import calrolin.CalrolinScreenEvents
import com.velvera.android.AppContainer
import com.velvera.common.analytics.CalrolinV3Client
import com.velvera.common.analytics.subscriptions.ScreenInfo
import events.EventEmitter
import calrolin.CalrolinSubscriptions
import events.EventWrapper
import events.EventRelay

class CalrolinAppTracker(
    observable : EventRelay<Any>
) : ScreenSubscriptionObserver(observable) {

    /**
     * This is read from AppContainer during construction, so the container's analytics must be set
     * up before this tracker is built.
     */
    val calrolinV3Client : CalrolinV3Client = AppContainer.get().analytics.calrolinV3Client

    /**
     * The info argument is never read, so a null info still wires all three streams.
     */
    override fun onScreenChanged(observable: EventEmitter<Any>, info: ScreenInfo?) {
        CalrolinSubscriptions.subscribe(observable.ofType(PlaylistIdPayload::class.java), calrolinV3Client)
        CalrolinScreenEvents.sendClicks(observable.ofType(ClickEvent::class.java), calrolinV3Client)
        observable.ofType(TrackIdPayload::class.java)
            .subscribe(EventWrapper(ListAnalyticsListener(calrolinV3Client, 0)))
    }
}
