package app.analytics

import events.EventEmitter
import app.events3.NielsenEventListener
import app.analytics.GaClient
import app.nielsen.NielsenClient
import events.EventObservable
import calrolin.CalrolinClient
import app.video.ScreenInfoTracker
import events.EventWrapper
import com.velvera.common.analytics.CalrolinV3Client
import com.velvera.common.analytics.subscriptions.ScreenInfo

/**
 * Adds Nielsen reporting to screen tracking. Every screen change also subscribes a Nielsen listener
 * tied to the fixed country code given at construction.
 */
class NielsenCountrySubscriber(observable: EventObservable<Any>, calrolinClient: CalrolinClient,
                               calrolinV3Client: CalrolinV3Client, gaClient: GaClient,
                               private val nielsenClient: NielsenClient, private val countryCode: String)
    : ScreenInfoTracker(observable, calrolinClient, calrolinV3Client, gaClient) {

    override fun onScreenChanged(observable: EventEmitter<Any>, info: ScreenInfo?) {
        // The base screen tracking is subscribed before the Nielsen listener.
        super.onScreenChanged(observable, info)
        nielsenClient.run {

            // Inside run, this is nielsenClient.
            val listener = NielsenEventListener(this, countryCode)
            observable.subscribe(EventWrapper { listener.accept(it!!) })
        }
    }
}
