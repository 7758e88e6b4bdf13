package app.analytics4

import app.payloads.IdFlagPayload
import com.velvera.common.analytics.CalrolinV3Client
import calrolin.c_2

class CollectionAnalyticsListener(private val client: CalrolinV3Client) : (IdFlagPayload) -> Unit {
    override fun invoke(payload: IdFlagPayload) {
        // Prefixes the id, so id 42 becomes "collection:42".
        val value = "collection:${payload.id}"
        c_2.a(client, "feed", value, payload)
    }
}
