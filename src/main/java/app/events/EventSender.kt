/*
 * Turns a list of CordialEvent objects into one JSON array and posts it as a single request to the
 * /mobile/events path of the configured service. Optional fields are added only when they are
 * present. The request then goes, with requestSender and the callback, to the send extension on
 * httpClient.
 */
package app.events

import app.auth.RequestBuilder
import app.events2.EventSendCallback
import app.http.HttpMethod
import app.http.HttpRequest
import app.eventmodel.CordialEvent
import app.network.ApiClient
import requests.RequestSpec
import requests.send
import cordial2.CordialService
import com.google.android.gms.internal.ads.wu0
import com.google.android.gms.internal.ads.b
import org.json.JSONArray
import org.json.JSONObject

class EventSender(
    private val httpClient: RequestSpec,
    private val requestSender: RequestBuilder,
    private val apiEndpoints: wu0,
    apiClient: ApiClient
) {
    fun sendEvents(events: ArrayList<CordialEvent>, callback: EventSendCallback) {
        var payload = JSONArray()

        events.forEach {
            val json = JSONObject()
            json.put("deviceId", it.deviceId)
            // An empty primaryKey is left out of the object, not sent as an empty string.
            if (it.primaryKey.isNotEmpty()) {
                json.put("primaryKey", it.primaryKey)
            }
            json.put("timestamp", it.timestamp)
            json.put("event", it.event)
            it.lon?.let { lng -> json.put("lon", lng) }
            it.lat?.let { lat -> json.put("lat", lat) }

            it.properties?.let { properties ->
                val evProps = JSONObject()
                // Properties with an empty key are dropped, and each kept entry is stored as its
                // unwrapped value field, so a properties object may end up empty.
                properties.forEach { (key, value) ->
                    if (key.isNotEmpty()) {
                        evProps.put(key, value.value)
                    }
                }
                json.put("properties", evProps)
            }

            it.mcID?.let { mcId -> json.put("mcID", mcId) }
            payload.put(json)
        }


        // The base URL comes from casting apiEndpoints.b to CordialService. If b is not that type,
        // the cast throws before any request is sent.
        val request = HttpRequest(
            body = payload.toString(),
            url = "${(apiEndpoints.b as CordialService).baseUrl}/mobile/events",
            method = HttpMethod.POST
        )

        httpClient.send(request, requestSender, callback)
    }
}
