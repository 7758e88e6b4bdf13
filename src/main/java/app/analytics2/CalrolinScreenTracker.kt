/*
 * Connects one screen's emitter to two sinks. GA receives the NoOpObserver stream together with
 * the screen info, and eight other payload types each get their own Calrolin handler. All the
 * Calrolin handlers share the same client. Nothing is subscribed unless info is non-null.
 */
package app.analytics2

import app.analytics3.ScreenViewTracker
import app.analytics4.ScreenSubscriptionObserver
import app.payloads.ClickEvent
import app.payloads.ContentActionEvent
import app.payloads.ImpressionEvent
import app.payloads.ImpressionPayload
import app.payloads.NoOpObserver
import app.payloads.ToggleIdPayload
import app.payloads.VideoPayload
import app.payloads.VideoUrlPayload
import app.userprofile.ProfileUiLambda
import calrolin.CalrolinScreenEvents
import com.velvera.common.analytics.CalrolinV3Client
import com.velvera.common.analytics.subscriptions.ScreenInfo
import events.EventEmitter
import calrolin.CalrolinSubscriptions
import calrolin.ImpressionsEvent
import app.feed4.FeedImpressionHandler
import logging.Logger
import events.EventObservable
import events.EventWrapper

/**
 * On each screen change, this splits the emitter into per-type streams and hands them to the GA
 * tracker or the Calrolin client.
 */
class CalrolinScreenTracker(
    observable : EventObservable<Any>,
    val calrolinV3Client: CalrolinV3Client,
    val gaClient: ScreenViewTracker
) : ScreenSubscriptionObserver(observable) {

    override fun onScreenChanged(observable: EventEmitter<Any>, info: ScreenInfo?) {
        // A null info ends the method before any subscription. The Calrolin streams never take
        // info, but they are skipped as well.
        if (info == null) {
            Logger.log("ScreenInfo is required")
            return
        }

        // This is the only call that uses info; after the early return above, info is smart-cast
        // to a non-null ScreenInfo.
        GaScreenEvents.sendScreenViews(observable.ofType(NoOpObserver::class.java), gaClient, info)

        CalrolinScreenEvents.sendClicks(observable.ofType(ClickEvent::class.java), calrolinV3Client)
        CalrolinScreenEvents.sendImpressions(observable.ofType(ImpressionEvent::class.java), calrolinV3Client)
        CalrolinScreenEvents.sendImpressionItems(observable.ofType(ImpressionPayload::class.java), calrolinV3Client)
        CalrolinSubscriptions.subscribe(observable.ofType(ToggleIdPayload::class.java), calrolinV3Client)
        observable.ofType(ContentActionEvent::class.java)
            .subscribe(EventWrapper(ProfileUiLambda(calrolinV3Client, 1)))
        CalrolinScreenEvents.sendShares(observable.ofType(VideoUrlPayload::class.java), calrolinV3Client)
        CalrolinScreenEvents.sendShows(observable.ofType(VideoPayload::class.java), calrolinV3Client)
        // ImpressionsEvent comes from the calrolin package and is a different type from the
        // ImpressionEvent stream above. Its handler receives the whole emitter, not just this
        // filtered stream.
        observable.ofType(ImpressionsEvent::class.java)
            .subscribe(EventWrapper(FeedImpressionHandler(observable, calrolinV3Client)))
    }
}
