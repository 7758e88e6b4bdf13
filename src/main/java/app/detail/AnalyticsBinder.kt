/*
 * Routes typed analytics payloads from a shared event stream to their handlers each time the
 * screen changes. onScreenChanged filters the emitter with ofType once per payload class and hands
 * each filtered stream on. Detail-page and viewed payloads go to handlers built on the
 * AnalyticsLogger. Screen views, screen events, video URLs, toggle IDs and track payloads go to
 * Calrolin helpers together with the CalrolinV3Client. Both clients are held for the binder's
 * lifetime and reused on every call.
 */
package app.detail

import app.analytics4.ScreenSubscriptionObserver
import calrolin.CalrolinScreenEvents
import com.velvera.common.analytics.CalrolinV3Client
import com.velvera.common.analytics.subscriptions.ScreenInfo
import events.EventEmitter
import events.EventWrapper
import app.events3.DetailPageDataHandler
import app.events3.ViewedDatabaseHandler
import home.SearchMessageHandler
import calrolin.CalrolinSubscriptions
import logging.Logger2
import app.payloads.DetailPagePayload as DetailPageDataPayload
import payloads.PixiedustTrackPayload
import payloads.ScreenEventPayload
import payloads.ScreenViewPayload
import app.payloads.ToggleIdPayload
import app.payloads.VideoUrlPayload
import app.payloads.ViewedDatabasePayload as ViewedPayload
import events.EventRelay
import analytics2.AnalyticsLogger

internal class AnalyticsBinder(
    private val firebaseAnalyticsClient: AnalyticsLogger,
    private val calrolinV3Client: CalrolinV3Client,
    observable: EventRelay<Any>
    ) : ScreenSubscriptionObserver(observable) {
    override fun onScreenChanged(observable: EventEmitter<Any>, info: ScreenInfo?) {
        // Without ScreenInfo the call logs and returns before any stream below is filtered or
        // handed on.
        if (info == null) {
            Logger2.log("ScreenInfo is required")
            return
        }

        // Firebase handlers
        val detailPageDataStream = observable.ofType(DetailPageDataPayload::class.java)
        // The handler receives the filtered stream in its constructor and is also called directly
        // as a function for each DetailPageDataPayload the stream emits.
        val detailPageDataHandler = DetailPageDataHandler(detailPageDataStream, firebaseAnalyticsClient)
        detailPageDataStream.subscribe(EventWrapper { detailPageDataHandler(it as Any) })
        val viewedStream = observable.ofType(ViewedPayload::class.java)
        val viewedDatabaseHandler = ViewedDatabaseHandler(viewedStream, firebaseAnalyticsClient)
        // Viewed payloads reach the ViewedDatabaseHandler only through the accept method of a
        // SearchMessageHandler that wraps it.
        viewedStream.subscribe(EventWrapper(SearchMessageHandler(viewedDatabaseHandler)::accept))

        // Calrolin binders
        CalrolinScreenEvents.sendContentActions(observable.ofType(ScreenViewPayload::class.java), calrolinV3Client)
        CalrolinScreenEvents.sendShows(observable.ofType(ScreenEventPayload::class.java), calrolinV3Client)
        CalrolinScreenEvents.sendShares(observable.ofType(VideoUrlPayload::class.java), calrolinV3Client)
        CalrolinSubscriptions.subscribe(observable.ofType(ToggleIdPayload::class.java), calrolinV3Client)
        CalrolinScreenEvents.sendImpressionItems(observable.ofType(PixiedustTrackPayload::class.java), calrolinV3Client)
    }
}
