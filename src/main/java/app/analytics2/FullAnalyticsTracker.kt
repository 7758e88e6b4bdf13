package app.analytics2

import app.analytics3.ScreenViewTracker
import app.analytics4.ScreenSubscriptionObserver
import app.analytics4.SignInAnalyticsListener
import app.events3.AuthUrlPayloadHandler
import app.feed4.FeedLambda
import app.payloads.AuthUrlPayload
import app.payloads.ClickEvent
import app.payloads.EngagementPayload
import app.payloads.FeedItemPayload
import app.payloads.FlagIdPayload
import app.payloads.ImpressionEvent
import app.payloads.NoOpObserver
import app.payloads.SignInPayload
import calrolin.CalrolinScreenEvents
import com.velvera.common.analytics.CalrolinV3Client
import com.velvera.common.analytics.subscriptions.ScreenInfo
import events.EventEmitter
import calrolin.CalrolinSubscriptions
import logging.Logger
import events.EventWrapper
import events.EventRelay
import analytics2.AnalyticsLogger

/**
 * Screen events go to three sinks: GA gets the no-op stream with screen info, Firebase gets auth
 * URLs, and Calrolin gets the rest.
 */
class FullAnalyticsTracker(
    observable : EventRelay<Any>,
    val calrolinClient: CalrolinV3Client,
    val gaClient: ScreenViewTracker,
    val firebaseAnalyticsClient: AnalyticsLogger
) : ScreenSubscriptionObserver(observable) {

    override fun onScreenChanged(observable: EventEmitter<Any>, info: ScreenInfo?) {
        // A null info aborts before any sink is wired, Firebase and Calrolin included.
        if (info == null) {
            Logger.log("ScreenInfo is required")
            return
        }

        GaScreenEvents.sendScreenViews(observable.ofType(NoOpObserver::class.java), gaClient, info)

        // The handler also gets the filtered stream it is subscribed to
        val authUrls = observable.ofType(AuthUrlPayload::class.java)
        authUrls.subscribe(AuthUrlPayloadHandler(authUrls, firebaseAnalyticsClient))

        CalrolinScreenEvents.sendClicks(observable.ofType(ClickEvent::class.java), calrolinClient)
        CalrolinScreenEvents.sendImpressions(observable.ofType(ImpressionEvent::class.java), calrolinClient)

        observable.ofType(SignInPayload::class.java)
            .subscribe(SignInAnalyticsListener(calrolinClient))
        CalrolinSubscriptions.subscribe(observable.ofType(FlagIdPayload::class.java), calrolinClient)
        // This is kept in a local so the same filtered stream is both subscribed to and handed to
        // FeedLambda, as with the auth URLs above.
        val feedItems = observable.ofType(FeedItemPayload::class.java)
        feedItems.subscribe(EventWrapper(FeedLambda(feedItems, calrolinClient)))
        CalrolinScreenEvents.sendContentActions(observable.ofType(EngagementPayload::class.java), calrolinClient)
    }

}
