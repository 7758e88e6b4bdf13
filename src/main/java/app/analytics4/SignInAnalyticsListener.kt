package app.analytics4

import app.payloads.SignInPayload
import com.velvera.common.analytics.CalrolinV3Client
import com.velvera.common.analytics.data.ContentActionType
import com.google.android.gms.internal.measurement.b9_2

/**
 * Forwards every sign-in payload with the sign_in action type and its value.
 */
class SignInAnalyticsListener(private val client: CalrolinV3Client) : (SignInPayload) -> Unit {
    override fun invoke(payload: SignInPayload) {
        b9_2.a(client, ContentActionType.sign_in, payload.value, payload)
    }
}
