/*
 * Reports a sign-in content action, passing the payload's value through as the action value.
 */
package app.analytics4

import app.payloads.SignInPayload
import calrolin.CalrolinScreenEvents
import com.velvera.common.analytics.CalrolinV3Client
import com.velvera.common.analytics.data.ContentActionType

class SignInAnalyticsListener(private val client: CalrolinV3Client) : (SignInPayload) -> Unit {
    override fun invoke(payload: SignInPayload) {
        CalrolinScreenEvents.sendContentAction(client, ContentActionType.sign_in, payload.value, payload)
    }
}
