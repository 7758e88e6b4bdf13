/*
 * Subscribes the calrolin client to key-value payloads, through a ConsumerObserver-wrapped
 * KeyValuePayloadHandler, and to content actions, through CalrolinScreenEvents. ScreenInfo is
 * neither read nor required, so both subscriptions are made even when it is null.
 */
package app.analytics2

import androidx.compose.runtime.internal.StabilityInferred
import app.analytics4.KeyValuePayloadHandler
import app.analytics4.ScreenSubscriptionObserver
import calrolin.CalrolinScreenEvents
import com.velvera.common.analytics.CalrolinV3Client
import com.velvera.common.analytics.subscriptions.ScreenInfo
import app.payloads.ContentActionEvent
import app.payloads.KeyValuePayload
import events.EventObservable
import observers.ConsumerObserver
import events.EventSubject

@StabilityInferred(parameters = 0)
class CalrolinScreenSubscriber(
    observable: EventSubject,
    private val calrolinClient: CalrolinV3Client,
) : ScreenSubscriptionObserver(observable) {

    override fun onScreenChanged(
        observable: EventObservable,
        info: ScreenInfo?,
    ) {
        // Key-value payloads reach the calrolin client through KeyValuePayloadHandler.
        observable.ofType(KeyValuePayload::class.java).subscribe(
            ConsumerObserver(
                androidx.media3.common.p_2(KeyValuePayloadHandler(calrolinClient, 0)),
            ),
        )
        // Content actions get their own ofType stream, separate from the key-value one.
        CalrolinScreenEvents.sendContentActions(observable.ofType(ContentActionEvent::class.java), calrolinClient)
    }
}
