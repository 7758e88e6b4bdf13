package app.video

import analytics.GaClient
import com.velvera.android.detail.buzz.CallbackAdapter
import com.velvera.common.analytics.CalrolinV3Client
import com.velvera.common.analytics.subscriptions.ScreenInfo
import app.payloads.ImpressionEvent
import events.ScreenEvent
import events.TrackingEvent
import events.VideoViewEvent
import calrolin.CalrolinClient
import tracking.ScreenEventHandler
import app.analytics4.ScreenSubscriptionObserver
import app.analytics4.VideoViewEventHandler

open class ScreenInfoTracker(
    observable: co.b_2<Any>,
    val calrolinClient: CalrolinClient,
    val calrolinV3Client: CalrolinV3Client,
    val gaClient: GaClient,
) : ScreenSubscriptionObserver(observable) {
    override fun subscribe(observable: mo.b_2, screenInfo: ScreenInfo?) {
        // Without screen info nothing is subscribed; the message is logged and the method returns.
        if (screenInfo == null) {
            qu.a_2.j("ScreenInfo is required")
            return
        }
        // Each observable.ofType call narrows the stream to one event class.
        val screenEvents = observable.ofType(ScreenEvent::class.java)
        val screenEventHandler = ScreenEventHandler(screenInfo, calrolinClient, gaClient)
        screenEvents.e(lo.d_2(screenEventHandler::invoke))
        val eventSource = observable.ofType(TrackingEvent::class.java)
        // One V3 client receives tracking, impression and video view events.
        val eventSource2 = calrolinV3Client
        com.google.ads.interactivemedia.v3.impl.y_2.f(eventSource, eventSource2)
        com.google.ads.interactivemedia.v3.impl.y_2.d(
            observable.ofType(ImpressionEvent::class.java),
            eventSource2
        )
        val eventSource4 = observable.ofType(VideoViewEvent::class.java)
        val videoViewEventHandler = VideoViewEventHandler(eventSource4, eventSource2)
        // Video view events reach their handler through CallbackAdapter with kind 2.
        eventSource4.e(lo.d_2(CallbackAdapter(videoViewEventHandler, 2)))
    }
}
