/*
 * Sends playlist and search payloads from a screen's emitter to a Calrolin client supplied by the
 * caller.
 */
package app.analytics2

import app.analytics4.ScreenSubscriptionObserver
import app.analytics4.SearchEventHandler
import app.payloads.PlaylistIdPayload
import app.payloads.SearchPayload
import com.velvera.common.analytics.CalrolinV3Client
import com.velvera.common.analytics.subscriptions.ScreenInfo
import events.EventEmitter
import calrolin.CalrolinSubscriptions
import events.EventWrapper
import events.EventRelay

class CalrolinEventTracker(
    observable : EventRelay<Any>,
    val calrolinClient: CalrolinV3Client) : ScreenSubscriptionObserver(observable) {

    /**
     * Trackers that stop on a null info behave differently; this one ignores info and subscribes
     * both streams on every call.
     */
    override fun onScreenChanged(observable: EventEmitter<Any>, info: ScreenInfo?) {
        CalrolinSubscriptions.subscribe(observable.ofType(PlaylistIdPayload::class.java), calrolinClient)
        observable.ofType(SearchPayload::class.java)
            .subscribe(EventWrapper(SearchEventHandler(calrolinClient)))
    }
}
