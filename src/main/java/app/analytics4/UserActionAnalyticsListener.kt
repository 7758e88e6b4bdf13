/*
 * Maps the ordinal of the payload's action to a fixed impression category and value. Ordinals 0, 1
 * and 2 each send one impression, and any other ordinal sends nothing.
 */
package app.analytics4

import app.payloads.ActionPayload
import com.velvera.common.analytics.CalrolinV3Client
import calrolin.CalrolinImpressions

class UserActionAnalyticsListener(private val client: CalrolinV3Client) : (ActionPayload) -> Unit {
    override fun invoke(payload: ActionPayload) {
        when (payload.action.ordinal) {
            0 -> {
                CalrolinImpressions.send(client, "user", "acmemediaplus", payload)
            }
            1 -> {
                CalrolinImpressions.send(client, "auth", "sign_in", payload)
            }
            2 -> {
                CalrolinImpressions.send(client, "feed", "acmemedia", payload)
            }
        }
    }
}
