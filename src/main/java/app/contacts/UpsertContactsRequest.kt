/*
 * Serializes the requests into a JSON array with one object per request and POSTs it to the
 * contacts path of the API base URL. The response goes to an UpsertContactCallback built from the
 * manager, the same request list and the optional cached payload.
 */
package app.contacts

import app.contact.ContactManager
import app.contact.ContactPayload
import app.contact.UpsertContactCallback
import app.model2.ResponseData
import cordial2.CordialService
import com.google.android.gms.internal.ads.b
import app.utils.AttributesJson
import app.attributes.AttributeValue
import java.util.AbstractMap
import app.http.HttpMethod
import app.http.HttpRequest
import org.json.JSONArray
import org.json.JSONObject
import requests.send

class UpsertContactsRequest(
    val manager: ContactManager,
    val requests: List<ResponseData>,
    val callback: ContactPayload?
) : () -> Unit {
    override fun invoke() {
        val config = manager.contactRepository
        val upsertCallback = UpsertContactCallback(
            contactManager = manager,
            requestList = requests,
            cachedRequest = callback
        )
        val contacts = JSONArray()
        for (i in requests) {
            val jsonObject = JSONObject()
            // The deviceId comes from type, which ContactsUpsertCallback sets to the stored device
            // id before sending.
            jsonObject.put("deviceId", i.type)
            val primaryKey = i.name
            // A key made only of whitespace is left out of the object entirely.
            if (primaryKey.trim().isNotEmpty()) {
                jsonObject.put("primaryKey", primaryKey)
            }
            jsonObject.put("status", i.content.value)
            // optional fields
            i.description?.let {
                jsonObject.put("token", it)
            }
            i.attributes?.let {
                jsonObject.put("attributes", AttributesJson.toJsonObject(it as AbstractMap<String, AttributeValue>))
            }
            i.actionInfo?.let {
                jsonObject.put("subscribeStatus", it.value)
            }
            contacts.put(jsonObject)
        }
        val body = contacts.toString()
        val url = (config.cordialApiEndpoints.b as CordialService).baseUrl + "/mobile/contacts"
        val request = HttpRequest(body = body, url = url, method = HttpMethod.POST)
        config.contactClient.send(request, config.requestBuilder, upsertCallback)
    }
}
