package app.analytics2

import app.analytics3.ScreenViewTracker
import app.analytics4.ScreenSubscriptionObserver
import app.payloads.ClickEvent
import app.payloads.EngagementPayload
import app.payloads.ImpressionEvent
import app.payloads.NoOpObserver
import calrolin.CalrolinScreenEvents
import com.velvera.common.analytics.CalrolinV3Client
import com.velvera.common.analytics.subscriptions.ScreenInfo
import events.EventEmitter
import logging.Logger
import events.EventRelay

/**
 * The GA tracker gets the no-op stream with the screen info. The Calrolin client gets the click,
 * impression and engagement streams.
 */
class GaCalrolinScreenTracker(
    observable : EventRelay<Any>,
    val calrolinV3Client: CalrolinV3Client,
    val gaClient: ScreenViewTracker
) : ScreenSubscriptionObserver(observable) {

    override fun onScreenChanged(observable: EventEmitter<Any>, info: ScreenInfo?) {
        // Returning here skips every subscription, including the Calrolin ones that do not need
        // info.
        if (info == null) {
            Logger.log("ScreenInfo is required")
            return
        }

        GaScreenEvents.sendScreenViews(observable.ofType(NoOpObserver::class.java), gaClient, info)

        CalrolinScreenEvents.sendClicks(observable.ofType(ClickEvent::class.java), calrolinV3Client)
        CalrolinScreenEvents.sendImpressions(observable.ofType(ImpressionEvent::class.java), calrolinV3Client)
        CalrolinScreenEvents.sendContentActions(observable.ofType(EngagementPayload::class.java), calrolinV3Client)
    }
}
