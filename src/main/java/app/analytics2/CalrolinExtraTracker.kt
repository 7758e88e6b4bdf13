/*
 * Wires four payload streams (clicks, impression items, toggle ids and media) from a screen's
 * emitter to the Calrolin client taken from AppContainer, and sends nothing to GA.
 */
package app.analytics2

import app.analytics4.ScreenSubscriptionObserver
import app.payloads.ClickEvent
import app.payloads.ImpressionPayload
import app.payloads.MediaPayload
import app.payloads.ToggleIdPayload
import calrolin.CalrolinScreenEvents
import com.velvera.android.AppContainer
import com.velvera.common.analytics.CalrolinV3Client
import com.velvera.common.analytics.subscriptions.ScreenInfo
import events.EventEmitter
import calrolin.CalrolinSubscriptions
import events.EventRelay

class CalrolinExtraTracker(
    observable : EventRelay<Any>
) : ScreenSubscriptionObserver(observable) {

    /**
     * This is evaluated in the constructor, so AppContainer must already hold its analytics when
     * this tracker is created.
     */
    val calrolinV3Client : CalrolinV3Client = AppContainer.get().analytics.calrolinV3Client

    /**
     * info is unused, and each call subscribes the four streams regardless of its value.
     */
    override fun onScreenChanged(observable: EventEmitter<Any>, info: ScreenInfo?) {
        CalrolinScreenEvents.sendClicks(observable.ofType(ClickEvent::class.java), calrolinV3Client)
        CalrolinScreenEvents.sendImpressionItems(observable.ofType(ImpressionPayload::class.java), calrolinV3Client)
        CalrolinSubscriptions.subscribe(observable.ofType(ToggleIdPayload::class.java), calrolinV3Client)
        CalrolinSubscriptions.subscribe(observable.ofType(MediaPayload::class.java), calrolinV3Client)
    }
}
