/*
 * Reports a feed impression, using the playlist id from the payload unchanged as the impression
 * value.
 */
package app.analytics4

import app.payloads.PlaylistIdPayload
import com.velvera.common.analytics.CalrolinV3Client
import calrolin.CalrolinImpressions

class FeedAnalyticsListener(private val client: CalrolinV3Client) : (PlaylistIdPayload) -> Unit {
    override fun invoke(payload: PlaylistIdPayload) {
        CalrolinImpressions.send(client, "feed", payload.id, payload)
    }
}
