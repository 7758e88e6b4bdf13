package app.analytics

import events.EventEmitter
import app.events3.NielsenEventListener
import app.ga.GaClient
import app.nielsen.NielsenClient
import events.EventObservable
import app.calrolin.CalrolinClient
import app.video.ScreenInfoTracker
import events.EventWrapper
import com.velvera.common.analytics.CalrolinV3Client
import com.velvera.common.analytics.subscriptions.ScreenInfo

/**
 * Adds Nielsen reporting to screen tracking. Every screen change also emits a Nielsen listener
 * tied to the fixed country code given at construction.
 */
class NielsenCountrySubscriber(observable: EventObservable<Any>, calrolinClient: CalrolinClient,
                               calrolinV3Client: CalrolinV3Client, gaClient: GaClient,
                               private val nielsenClient: NielsenClient, private val countryCode: String)
    : ScreenInfoTracker(observable, calrolinClient, calrolinV3Client, gaClient) {

    override fun onScreenChanged(observable: EventEmitter, info: ScreenInfo?) {
        // The base screen tracking runs before the Nielsen event is emitted.
        super.onScreenChanged(observable, info)
        nielsenClient.run {

            // Inside run, this is nielsenClient.
            observable.emit(EventWrapper(NielsenEventListener(this, countryCode)))
        }
    }
}
