/*
 * Casts the argument to a ParamList and reports it through the client as a consent content action
 * with its actionValue; other argument types throw ClassCastException.
 */
package app.analytics4

import app.payloads.ParamList
import calrolin.CalrolinScreenEvents
import com.velvera.common.analytics.CalrolinV3Client
import com.velvera.common.analytics.data.ContentActionType
import kotlin.jvm.internal.Lambda

class CalrolinConsentHandler(private val client: CalrolinV3Client) : Lambda<Unit>(1), (Any?) -> Unit {
    override operator fun invoke(target: Any?) {
        val payload = target as ParamList
        CalrolinScreenEvents.sendContentAction(client, ContentActionType.consent, payload.actionValue, payload)
    }
}
