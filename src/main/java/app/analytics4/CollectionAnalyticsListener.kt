/*
 * Reports a feed impression for a collection by prefixing the payload id with "collection:", so id
 * 42 is sent as "collection:42".
 */
package app.analytics4

import app.payloads.IdFlagPayload
import com.velvera.common.analytics.CalrolinV3Client
import calrolin.CalrolinImpressions

class CollectionAnalyticsListener(private val client: CalrolinV3Client) : (IdFlagPayload) -> Unit {
    override fun invoke(payload: IdFlagPayload) {
        val value = "collection:${payload.id}"
        CalrolinImpressions.send(client, "feed", value, payload)
    }
}
