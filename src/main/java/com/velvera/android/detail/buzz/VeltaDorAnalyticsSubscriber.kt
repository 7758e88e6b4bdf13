package com.velvera.android.detail.buzz

import app.analytics2.GaScreenEvents
import calrolin.CalrolinScreenEvents
import calrolin.CalrolinSubscriptions
import com.velvera.common.analytics.CalrolinV3Client
import com.velvera.common.analytics.subscriptions.ScreenInfo
import consumers.ConsumerAdapter
import events.EventEmitter
import app.experiments2.OrientationLiveData
import app.analytics3.ScreenViewTracker
import handlers.ActionConsumer
import handlers.EventConsumer
import app.launcher.FeedLaunchHandler
import app.launcher.WishlistLaunchHandler
import logging.Logger as AppLog
import app.nielsen.NielsenClient
import observers.ConsumerObserver
import app.payloads.BooleanValuePayload
import app.payloads.ClickEvent
import app.payloads.ContentIdPayload
import app.payloads.FlagIdPayload
import app.payloads.ImpressionEvent
import app.payloads.MediaPayload
import app.payloads.NoOpObserver as ScreenViewEvent
import payloads.ShareEvent
import app.payloads.ShowIdPayload
import payloads.SwipeEvent
import app.payloads.ToggleIdPayload
import payloads.ViewEvent
import app.analytics4.SaveAnalyticsListener
import app.analytics4.ScreenSubscriptionObserver
import app.analytics4.UserActionAnalyticsListener
import app.analytics4.VisibilityEventHandler
import events.EventRelay
import viewtracking.EventTracker

/**
 * Subscriber for the Buzz Detail Page analytics events.
 *
 * @param calrolinV3Client the client that receives most of the analytics events
 * @param gaClient the client that receives screen views for Google Analytics
 * @param observable the event relay passed to the base observer
 * @param nielsenClient the client that receives screen views for Nielsen
 */
class VeltaDorAnalyticsSubscriber(
    private val calrolinV3Client: CalrolinV3Client,
    private val gaClient: ScreenViewTracker,
    observable: EventRelay<Any>,
    private val nielsenClient: NielsenClient
) : ScreenSubscriptionObserver(observable) {

    /**
     * Subscribes each event type to its analytics handlers; requires [screenInfo].
     */
    override fun onScreenChanged(observable: EventEmitter<Any>, screenInfo: ScreenInfo?) {
        // Without screen info nothing below is subscribed, so no event from this screen reaches
        // any client on this call.
        if (screenInfo == null) {
            AppLog.error("ScreenInfo is required")
            return
        }
        // Attach simple event-specific handlers
        GaScreenEvents.sendScreenViews(
            observable.ofType(ScreenViewEvent::class.java), gaClient, screenInfo
        )

        // Nielsen receives screen views only while the experiment that turns it off is off. The
        // ScreenViewEvent stream is requested again here, separately from the one used for
        // gaClient.
        if (!OrientationLiveData.isInPortraitMode()) {
            com.google.android.gms.internal.ads.mn0.q(
                observable.ofType(ScreenViewEvent::class.java), nielsenClient
            )
        }

        CalrolinScreenEvents.sendClicks(
            observable.ofType(ClickEvent::class.java), calrolinV3Client
        )
        CalrolinScreenEvents.sendImpressions(
            observable.ofType(ImpressionEvent::class.java), calrolinV3Client
        )
        // The same ViewEvent stream is both subscribed to here and handed to EventTracker, so both
        // work on one stream instance.
        val viewEvents = observable.ofType(ViewEvent::class.java)
        viewEvents.subscribe(ConsumerObserver(ConsumerAdapter(EventTracker(viewEvents, calrolinV3Client))))
        calrolin.c_2.g(observable.ofType(FlagIdPayload::class.java), calrolinV3Client)
        calrolin.c_2.e(observable.ofType(ToggleIdPayload::class.java), calrolinV3Client)
        CalrolinSubscriptions.subscribe(observable.ofType(MediaPayload::class.java), calrolinV3Client)
        observable.ofType(SwipeEvent::class.java)
            .subscribe(
                ConsumerObserver(androidx.media3.common.m_2(VisibilityEventHandler(calrolinV3Client, 0)))
            )
        // Each payload type is routed by its class. A new event type needs its own
        // ofType subscription, or it reaches no client.
        observable.ofType(ShowIdPayload::class.java)
            .subscribe(ConsumerObserver(EventConsumer(WishlistLaunchHandler(calrolinV3Client, 1), 1)))
        observable.ofType(BooleanValuePayload::class.java)
            .subscribe(ConsumerObserver(androidx.media3.common.k_2(SaveAnalyticsListener(calrolinV3Client))))
        observable.ofType(ContentIdPayload::class.java)
            .subscribe(
                ConsumerObserver(androidx.media3.common.l0_2(FeedLaunchHandler(calrolinV3Client, 1), 3))
            )
        observable.ofType(ShareEvent::class.java)
            .subscribe(ConsumerObserver(ActionConsumer(UserActionAnalyticsListener(calrolinV3Client), 3)))
    }
}
