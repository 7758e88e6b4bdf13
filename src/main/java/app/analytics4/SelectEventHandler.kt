/*
 * Chooses by delegate between reporting a FeedViewEvent as a select content action and handing a
 * BillingPeriod to a SubscribeAction. client must be a CalrolinV3Client for delegate 0 and a
 * SubscribeAction otherwise, or the cast throws ClassCastException.
 */
package app.analytics4

import app.billing.BillingPeriod
import app.payloads.FeedViewEvent
import calrolin.CalrolinScreenEvents
import com.velvera.android.subscriptions.SubscribeAction
import com.velvera.common.analytics.CalrolinV3Client
import com.velvera.common.analytics.data.ContentActionType
import kotlin.jvm.internal.Lambda

class SelectEventHandler(private val client: Any, private val delegate: Int) : Lambda<Unit>(1), (Any?) -> Unit {
    override operator fun invoke(target: Any?) {
        when (delegate) {
            0 -> {
                val payload = target as FeedViewEvent
                CalrolinScreenEvents.sendContentAction(client as CalrolinV3Client, ContentActionType.select, payload.actionValue, payload)
            }
            else -> (client as SubscribeAction).invoke(target as BillingPeriod)
        }
    }
}
