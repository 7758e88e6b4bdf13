/*
 * Wires analytics to the event stream each time the screen changes. For a given ScreenInfo, it
 * filters the emitter by event type. Play events go to a handler that reports to the Calrolin and
 * GA clients. Page view events are sent as clicks, and impression and video view events go to the
 * V3 client.
 */
package app.video

import app.analytics.GaClient
import calrolin.CalrolinScreenEvents
import com.velvera.common.analytics.CalrolinV3Client
import com.velvera.common.analytics.subscriptions.ScreenInfo
import app.payloads.ImpressionEvent
import events.PlayEvent as ScreenEvent
import events.PageViewEvent as TrackingEvent
import app.payloads.VideoViewMessage as VideoViewEvent
import events.EventEmitter
import events.EventObservable
import events.EventWrapper
import logging.Logger
import calrolin.CalrolinClient
import app.analytics4.ScreenViewEventHandler as ScreenEventHandler
import app.analytics4.ScreenSubscriptionObserver
import app.analytics4.VideoViewEventHandler
import events.EventObserver

open class ScreenInfoTracker(
    observable: EventObservable<Any>,
    val calrolinClient: CalrolinClient,
    val calrolinV3Client: CalrolinV3Client,
    val gaClient: GaClient,
) : ScreenSubscriptionObserver(observable) {
    override fun onScreenChanged(observable: EventEmitter<Any>, screenInfo: ScreenInfo?) {
        // Without screen info, nothing is wired up and only a warning is logged.
        if (screenInfo == null) {
            Logger.warn("ScreenInfo is required")
            return
        }
        // Each observable.ofType call narrows the stream to one event class.
        val screenEvents = observable.ofType(ScreenEvent::class.java)
        // The handler keeps the screen info from this call, so play events are reported against
        // the current screen.
        val screenEventHandler = ScreenEventHandler(screenInfo, calrolinClient, gaClient)
        screenEvents.e(EventObserver(screenEventHandler::invoke))
        val eventSource = observable.ofType(TrackingEvent::class.java)
        // The V3 client is the single destination for clicks, impressions and video views.
        val eventSource2 = calrolinV3Client
        CalrolinScreenEvents.sendClicks(eventSource, eventSource2)
        CalrolinScreenEvents.sendImpressions(
            observable.ofType(ImpressionEvent::class.java),
            eventSource2
        )
        val videoViewEvents = observable.ofType(VideoViewEvent::class.java)
        // The handler gets both the filtered stream and the V3 client, and is then called for each
        // video view event through the wrapper.
        val videoViewEventHandler = VideoViewEventHandler(videoViewEvents, eventSource2)
        videoViewEvents.subscribe(EventWrapper { videoViewEventHandler(it as VideoViewEvent) })
    }
}
