/*
 * Casts the argument to a SearchPayload and reports it through the client as a search content
 * action with its actionValue; other argument types throw ClassCastException.
 */
package app.analytics4

import app.payloads.SearchPayload
import calrolin.CalrolinScreenEvents
import com.velvera.common.analytics.CalrolinV3Client
import com.velvera.common.analytics.data.ContentActionType
import kotlin.jvm.internal.Lambda

class SearchEventHandler(private val client: CalrolinV3Client) : Lambda<Unit>(1), (Any?) -> Unit {
    override operator fun invoke(target: Any?) {
        val payload = target as SearchPayload
        CalrolinScreenEvents.sendContentAction(client, ContentActionType.search, payload.actionValue, payload)
    }
}
