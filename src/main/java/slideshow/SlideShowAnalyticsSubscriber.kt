/*
 * Whenever the screen changes, subscribes media payloads to the analytics client and sends video
 * URL payloads as share events, both filtered by type from the same emitter.
 */
package slideshow

import calrolin.CalrolinScreenEvents
import com.velvera.common.analytics.CalrolinV3Client
import com.velvera.common.analytics.subscriptions.ScreenInfo

import app.analytics4.ScreenSubscriptionObserver
import events.EventEmitter
import app.payloads.MediaPayload
import app.payloads.VideoUrlPayload
import calrolin.CalrolinSubscriptions
import events.EventRelay

class SlideShowAnalyticsSubscriber(
  observable: EventRelay<Any>,
  private val calrolinV3Client: CalrolinV3Client
) : ScreenSubscriptionObserver(observable) {

  override fun onScreenChanged(observable: EventEmitter<Any>, info: ScreenInfo?) {
    CalrolinSubscriptions.subscribe(observable.ofType(MediaPayload::class.java), calrolinV3Client)
    // VideoUrlPayload, as published by SlideShowAnalyticsObserver, reaches the client here as a
    // share.
    CalrolinScreenEvents.sendShares(observable.ofType(VideoUrlPayload::class.java), calrolinV3Client)
  }
}
