/*
 * Sends click events and filter payloads from a screen's emitter to the Calrolin client held by
 * AppContainer.
 */
package app.analytics2

import app.analytics4.ScreenSubscriptionObserver
import app.auth.EventLambda
import app.payloads.FilterPayload
import app.payloads.ClickEvent
import calrolin.CalrolinScreenEvents
import com.velvera.android.AppContainer
import com.velvera.common.analytics.CalrolinV3Client
import com.velvera.common.analytics.subscriptions.ScreenInfo
import events.EventEmitter
import events.EventWrapper
import events.EventRelay

class CalrolinSingletonTracker(
    observable : EventRelay<Any>) : ScreenSubscriptionObserver(observable) {

    /**
     * This is fetched when the tracker is constructed, so AppContainer must be initialized first.
     */
    val calrolinV3Client : CalrolinV3Client = AppContainer.get().analytics.calrolinV3Client

    /**
     * info is not read here, so both subscriptions are made even when it is null.
     */
    override fun onScreenChanged(observable: EventEmitter<Any>, info: ScreenInfo?) {
        CalrolinScreenEvents.sendClicks(observable.ofType(ClickEvent::class.java), calrolinV3Client)

        observable.ofType(FilterPayload::class.java)
            .subscribe(EventWrapper(EventLambda(calrolinV3Client, 1)))
    }
}
