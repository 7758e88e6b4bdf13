package app.analytics4

import app.payloads.ActionPayload
import com.velvera.common.analytics.CalrolinV3Client
import calrolin.c_2

class UserActionAnalyticsListener(private val client: CalrolinV3Client) : (ActionPayload) -> Unit {
    override fun invoke(payload: ActionPayload) {
        // Branches on the source's declaration order, so reordering that enum changes the events;
        // ordinals above 2 send nothing.
        when (payload.action.ordinal) {
            0 -> {
                c_2.a(client, "user", "acmemediaplus", payload)
            }
            1 -> {
                c_2.a(client, "auth", "sign_in", payload)
            }
            2 -> {
                c_2.a(client, "feed", "acmemedia", payload)
            }
        }
    }
}
