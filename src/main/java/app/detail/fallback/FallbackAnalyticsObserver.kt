/*
 * On each screen change, it filters the event relay by payload type and passes the filtered
 * streams, each paired with the Google Analytics, Nielsen or CalrolinV3 client, to helper calls.
 * The constructor hands the relay to the base observer, and the three clients are used only inside
 * onScreenChanged.
 */
package app.detail.fallback

import app.analytics3.ScreenViewTracker
import app.analytics4.ScreenSubscriptionObserver
import calrolin.CalrolinScreenEvents
import logging.Logger
import events.EventEmitter
import app.experiments2.OrientationLiveData
import app.nielsen.NielsenClient
import app.payloads.NoOpObserver
import app.payloads.ClickEvent
import app.payloads.FlagIdPayload
import app.payloads.ImpressionEvent
import app.payloads.MediaPayload
import events.EventRelay
import com.velvera.common.analytics.CalrolinV3Client
import com.velvera.common.analytics.subscriptions.ScreenInfo
import com.google.android.gms.internal.ads.mn0
import app.analytics2.GaScreenEvents

class FallbackAnalyticsObserver(
    private val calrolinV3Client: CalrolinV3Client,
    private val gaClient: ScreenViewTracker,
    observable: EventRelay<Any>,
    private val nielsenClient: NielsenClient,
) : ScreenSubscriptionObserver(observable) {
    public override fun onScreenChanged(
        observable: EventEmitter<Any>,
        screenInfo: ScreenInfo?,
    ) {
        // Without a screen info, nothing is passed on and no stream is subscribed.
        if (screenInfo == null) {
            Logger.warn("ScreenInfo is required")
            return
        }
        // Google Analytics
        GaScreenEvents.sendScreenViews(observable.ofType(NoOpObserver::class.java), gaClient, screenInfo)
        // Nielsen
        if (!OrientationLiveData.isInPortraitMode()) {
            // The NoOpObserver stream and the Nielsen client are passed on only outside portrait
            // mode; in portrait this step is skipped.
            mn0.q(observable.ofType(NoOpObserver::class.java), nielsenClient)
        }
        // CalrolinV3
        CalrolinScreenEvents.sendClicks(observable.ofType(ClickEvent::class.java), calrolinV3Client)
        CalrolinScreenEvents.sendImpressions(observable.ofType(ImpressionEvent::class.java), calrolinV3Client)
        // Media and flag-id payloads go through the same subscribe call, one filtered stream each.
        calrolin.CalrolinSubscriptions.subscribe(observable.ofType(MediaPayload::class.java), calrolinV3Client)
        calrolin.CalrolinSubscriptions.subscribe(observable.ofType(FlagIdPayload::class.java), calrolinV3Client)
    }
}
