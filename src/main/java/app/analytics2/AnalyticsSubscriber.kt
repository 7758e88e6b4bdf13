/*
 * Routes one screen's analytics events to three clients by splitting the event observable into one
 * filtered stream per event type. When onScreenChanged gets a ScreenInfo, screen views go to GA.
 * They also go to mn0.q with the Nielsen client unless the disableNielsen flag is on. Every other
 * type gets its own subscription that hands it to the calrolin client, either through
 * CalrolinScreenEvents, SearchTracking or calrolin.c_2, or through a handler wrapped in a
 * ConsumerObserver. The three clients are held for the subscriber's lifetime and shared by all of
 * those subscriptions.
 */
package app.analytics2

import androidx.compose.runtime.internal.StabilityInferred
import app.analytics4.BookmarkEventHandler
import app.analytics4.ScreenSubscriptionObserver
import app.analytics4.SubscriptionEventHandler
import app.analytics4.UnitImpressionHandler
import calrolin.CalrolinScreenEvents
import com.velvera.common.analytics.CalrolinV3Client
import com.velvera.common.analytics.subscriptions.ScreenInfo
import com.google.android.gms.internal.ads.mn0
import config.FeatureFlags
import errors.ErrorEventHandler
import events.BookmarkEvent
import app.payloads.ClickEvent
import events.ErrorEvent
import events.ExperimentEvent
import events.ExternalLinkEvent
import app.payloads.ImpressionEvent
import events.InternalLinkEvent
import events.PageViewEvent
import events.PlaybackEvent
import events.ReactionEvent
import events.ScreenViewEvent
import events.SearchEvent
import events.ShareEvent
import events.SignInEvent
import events.SubscriptionEvent
import events.UnitImpressionEvent
import app.notification.GaClient
import logging.Logger
import app.nielsen.NielsenClient
import events.EventObservable
import observers.ConsumerObserver
import playback.PlaybackEventHandler
import events.EventSubject
import trackers.SearchTracking

@StabilityInferred(parameters = 0)
class AnalyticsSubscriber(
    private val calrolinClient: CalrolinV3Client,
    private val gaClient: GaClient,
    observable: EventSubject,
    private val nielsenClient: NielsenClient,
) : ScreenSubscriptionObserver(observable) {

    /**
     * Subscriptions are built from the observable passed to this call, not from the EventSubject
     * given to the constructor, which only goes to the base class.
     */
    override fun onScreenChanged(
        observable: EventObservable,
        info: ScreenInfo?,
    ) {
        // Every subscription sits in the else branch, so a null ScreenInfo skips all of them,
        // including the calrolin ones that never use ScreenInfo.
        if (info == null) {
            Logger.warn("ScreenInfo is required")
        } else {
            // GA is the only destination here that receives the ScreenInfo.
            GaScreenEvents.sendScreenViews(observable.ofType(ScreenViewEvent::class.java), gaClient, info)
            // The flag is read again on each call, so turning it on or off affects only
            // subscriptions made after the change.
            if (!FeatureFlags.disableNielsen.isEnabled()) {
                mn0.q(observable.ofType(ScreenViewEvent::class.java), nielsenClient)
            }
            // Clicks, impressions and external links all go to the calrolin client, each through
            // its own subscription.
            CalrolinScreenEvents.sendClicks(
                observable.ofType(ClickEvent::class.java),
                calrolinClient,
            )
            CalrolinScreenEvents.sendImpressions(
                observable.ofType(ImpressionEvent::class.java),
                calrolinClient,
            )
            CalrolinScreenEvents.sendImpressionItems(
                observable.ofType(ExternalLinkEvent::class.java),
                calrolinClient,
            )
            // Internal links, shares and experiments go through calrolin.c_2 instead of
            // CalrolinScreenEvents, each on its own ofType stream.
            calrolin.c_2.e(observable.ofType(InternalLinkEvent::class.java), calrolinClient)
            // Playback, subscription, unit impression, error and bookmark events are wrapped in
            // handlers built around the calrolin client and subscribed through ConsumerObserver.
            observable.ofType(PlaybackEvent::class.java).subscribe(
                ConsumerObserver(
                    androidx.compose.ui.graphics.colorspace.o_2(PlaybackEventHandler(calrolinClient, 1), 3),
                ),
            )
            calrolin.c_2.g(observable.ofType(ShareEvent::class.java), calrolinClient)
            // Search events are the only type routed through SearchTracking.
            SearchTracking.track(observable.ofType(SearchEvent::class.java), calrolinClient)
            calrolin.c_2.f(observable.ofType(ExperimentEvent::class.java), calrolinClient)
            // As with playback above, the handler is built around the same calrolinClient and
            // passed through a wrapper into ConsumerObserver before subscribing; the integer
            // arguments are passed as given.
            observable.ofType(SubscriptionEvent::class.java).subscribe(
                ConsumerObserver(
                    androidx.media3.common.m_2(SubscriptionEventHandler(calrolinClient, 0)),
                ),
            )
            observable.ofType(UnitImpressionEvent::class.java).subscribe(
                ConsumerObserver(
                    androidx.media3.common.g(UnitImpressionHandler(calrolinClient, 0)),
                ),
            )
            observable.ofType(ErrorEvent::class.java).subscribe(
                ConsumerObserver(
                    androidx.media3.common.q_2(ErrorEventHandler(calrolinClient, 1), 2),
                ),
            )
            // Sign-in, reaction and page view events also report to the calrolin client.
            CalrolinScreenEvents.sendShares(observable.ofType(SignInEvent::class.java), calrolinClient)
            CalrolinScreenEvents.sendShows(observable.ofType(ReactionEvent::class.java), calrolinClient)
            CalrolinScreenEvents.sendPageViews(observable.ofType(PageViewEvent::class.java), calrolinClient)
            // BookmarkEventHandler takes only the client, unlike the other handlers here, which
            // also take an integer.
            observable.ofType(BookmarkEvent::class.java).subscribe(
                ConsumerObserver(
                    androidx.compose.ui.graphics.colorspace.i_2(BookmarkEventHandler(calrolinClient), 1),
                ),
            )
        }
    }
}
