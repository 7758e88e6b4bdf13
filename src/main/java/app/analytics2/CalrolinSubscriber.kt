/*
 * Subscribes the calrolin client to experiment events, through calrolin.c_2.f, and to content
 * action events, through CalrolinScreenEvents, each time onScreenChanged runs. ScreenInfo is
 * ignored, so a null value does not stop either subscription.
 */
package app.analytics2

import androidx.compose.runtime.internal.StabilityInferred
import app.analytics4.ScreenSubscriptionObserver
import calrolin.CalrolinScreenEvents
import com.velvera.common.analytics.CalrolinV3Client
import com.velvera.common.analytics.subscriptions.ScreenInfo
import app.payloads.ContentActionEvent
import events.ExperimentEvent
import events.EventEmitter
import reactive.Observable

@StabilityInferred(parameters = 0)
class CalrolinSubscriber(
    observable: Observable<Any>,
    private val calrolinClient: CalrolinV3Client,
) : ScreenSubscriptionObserver(observable) {

    override fun onScreenChanged(
        observable: EventEmitter<Any>,
        info: ScreenInfo?,
    ) {
        calrolin.c_2.f(
            observable.ofType(ExperimentEvent::class.java),
            calrolinClient,
        )
        CalrolinScreenEvents.sendContentActions(observable.ofType(ContentActionEvent::class.java), calrolinClient)
    }
}
