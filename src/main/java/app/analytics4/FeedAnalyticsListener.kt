package app.analytics4

import app.payloads.PlaylistIdPayload
import com.velvera.common.analytics.CalrolinV3Client
import calrolin.c_2

class FeedAnalyticsListener(private val client: CalrolinV3Client) : (PlaylistIdPayload) -> Unit {
    override fun invoke(payload: PlaylistIdPayload) {
        // The playlist id is sent unchanged as the feed value.
        c_2.a(client, "feed", payload.id, payload)
    }
}
