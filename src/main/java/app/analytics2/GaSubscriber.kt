package app.analytics2

import androidx.compose.runtime.internal.StabilityInferred
import app.analytics4.ScreenSubscriptionObserver
import calrolin.CalrolinScreenEvents
import com.velvera.common.analytics.CalrolinV3Client
import com.velvera.common.analytics.subscriptions.ScreenInfo
import app.payloads.ClickEvent
import app.payloads.ContentActionEvent
import app.payloads.ImpressionEvent
import events.PageViewEvent
import app.payloads.NoOpObserver
import app.analytics.GaClient
import logging.Logger
import events.EventEmitter
import events.EventObservable

/** Listens for and reports screen changes to [GaClient] and [CalrolinV3Client] */
@StabilityInferred(parameters = 0)
class GaSubscriber(
    observable: EventObservable<Any>,
    private val calrolinClient: CalrolinV3Client,
    private val gaClient: GaClient,
) : ScreenSubscriptionObserver(observable) {

    /**
     * Reports screen views to GA, and clicks, impressions, content actions and page views to
     * calrolin.
     */
    override fun onScreenChanged(
        observable: EventEmitter<Any>,
        info: ScreenInfo?,
    ) {
        // With no ScreenInfo, none of the subscriptions are made, including the calrolin ones
        // that do not need it.
        if (info == null) {
            Logger.warn("ScreenInfo is required")
        } else {
            // Only the GA screen-view subscription receives info.
            GaScreenEvents.sendScreenViews(observable.ofType(NoOpObserver::class.java), gaClient, info)
            CalrolinScreenEvents.sendClicks(
                observable.ofType(ClickEvent::class.java),
                calrolinClient,
            )
            CalrolinScreenEvents.sendImpressions(
                observable.ofType(ImpressionEvent::class.java),
                calrolinClient,
            )
            CalrolinScreenEvents.sendContentActions(observable.ofType(ContentActionEvent::class.java), calrolinClient)
            CalrolinScreenEvents.sendPageViews(observable.ofType(PageViewEvent::class.java), calrolinClient)
        }
    }
}
