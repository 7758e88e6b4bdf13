/*
 * Reports a save when the payload is enabled and an unsave otherwise, passing the payload's value
 * through as the content-action value.
 */
package app.analytics4

import app.payloads.BooleanValuePayload
import calrolin.CalrolinScreenEvents
import com.velvera.common.analytics.CalrolinV3Client
import com.velvera.common.analytics.data.ContentActionType

class SaveAnalyticsListener(private val client: CalrolinV3Client) : (BooleanValuePayload) -> Unit {
    override fun invoke(payload: BooleanValuePayload) {
        val type = if (payload.enabled) ContentActionType.save else ContentActionType.unsave
        CalrolinScreenEvents.sendContentAction(client, type, payload.value, payload)
    }
}
