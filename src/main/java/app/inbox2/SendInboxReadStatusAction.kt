/*
 * Serializes a ReadStatusRequest into a JSON body and POSTs it to the inbox read endpoint. A
 * ResponseCallback built from the request, repository and SyncCallback receives the reply.
 */
package app.inbox2

import app.contact2.ResponseCallback
import app.http.HttpClient
import app.http.HttpMethod
import app.http.HttpRequest
import app.network.RequestConfig
import app.readstatus.ReadStatusRequest
import app.security2.SyncCallback
import app.security2.SyncRepo
import com.pritevan.api.CordialApiConfiguration
import com.google.android.gms.internal.ads.wu0
import org.json.JSONArray
import org.json.JSONObject

/**
 * This class is expected to be initialized with a [ReadStatusRequest] indicating a change of read status
 * of inbox messages. It posts the request to the inbox read endpoint and hands the response to a
 * [ResponseCallback].
 */
class SendInboxReadStatusAction(
    private val request: ReadStatusRequest,
    private val repository: SyncRepo,
    private val callback: SyncCallback
) : () -> Unit {

    override fun invoke() {
        val securityRepository = repository.securityRepository
        val responseCallback = ResponseCallback(request, repository, callback, 1)
        val url = "${(securityRepository.c as wu0).c()}/inbox/read"
        val body = JSONObject().run {
            put("deviceId", request.deviceId)
            with(request.primaryKey) {
                // A key that is blank after trimming gets a fallback; any other key is sent
                // untrimmed, so " abc " keeps its spaces.
                if (trim().isNotEmpty()) {
                    put("primaryKey", this)
                } else {
                    // The shared configuration is created on first need, so the cast below finds
                    // an instance.
                    if (CordialApiConfiguration.W == null) {
                        CordialApiConfiguration.W = CordialApiConfiguration()
                    }
                    val configuration = CordialApiConfiguration.W as CordialApiConfiguration
                    // The fallback joins two values with a colon.
                    put("primaryKey", "${configuration.b_5}:${j8.a_2().a()}")
                }
            }

            // A null id list leaves its key out, while an empty list sends an empty array.
            request.markAsReadIds?.let { ids ->
                val currentIds = JSONArray()
                ids.forEach { currentIds.put(it) }
                put("markAsReadIds", currentIds)
            }

            request.markAsUnReadIds?.let { ids ->
                val currentIds = JSONArray()
                ids.forEach { currentIds.put(it) }
                put("markAsUnReadIds", currentIds)
            }

            // run returns this string, so body is the serialized JSON text, not the JSONObject.
            toString()
        }
        (securityRepository.a as HttpClient).send(
            HttpRequest(body, url, HttpMethod.POST),
            securityRepository.b as RequestConfig,
            responseCallback
        )
    }
}
