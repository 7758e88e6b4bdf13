/*
 * Sends a GET to a URL built from the base URL, the stored device id and an identity segment. The
 * segment is the account's primary key, or the service secret and Firebase token joined by a colon
 * when that key is empty. The response goes to a CallbackAdapter bound to the same manager.
 */
package app.messaging.lambdas

import cordial2.CordialService
import app.auth.CallbackAdapter
import app.http.HttpMethod
import app.http.HttpRequest
import requests.RequestSpec
import requests.send
import com.google.android.gms.internal.ads.a
import com.google.android.gms.internal.ads.b
import com.google.android.gms.internal.ads.c
import app.messaging.MessagingManager
import app.auth.RequestBuilder
import app.storage.StorageKey
import com.google.android.gms.internal.ads.wu0

/**
 * Requests the in-app messages with a GET whose URL is built from the
 * stored device and contact identifiers.
 */
class MessageFetchAction(val store: MessagingManager) : () -> Any? {
    override fun invoke(): Any? {
        val manager = store
        val api = manager.cordialRequests
        val callback = CallbackAdapter(manager)

        val serializer = api.serializer as wu0
        val baseUrl = serializer.c()

        val account = serializer.a()
        val deviceId = if (account != null) {
            account.preferences.get(StorageKey.DEVICE_ID)
        } else {
            null
        }

        val account2 = serializer.a()
        // A missing account gives an empty key, which selects the secret-and-token form below.
        val primaryKey = if (account2 != null) {
            account2.getPrimaryKey()
        } else {
            ""
        }

        // For example, key k1 and device d1 give base/mobile/messages/k1/d1, while an empty key
        // with secret s and token t gives base/mobile/messages/s:t/d1.
        val url = if (primaryKey.isNotEmpty()) {
            "$baseUrl/mobile/messages/$primaryKey/$deviceId"
        } else {
            val accountId = (serializer.b as CordialService).secret
            val account3 = serializer.a()
            val session = if (account3 != null) {
                account3.getFirebaseToken()
            } else {
                null
            }
            "$baseUrl/mobile/messages/$accountId:$session/$deviceId"
        }

        (api.contentType as RequestSpec).send(
            HttpRequest(null, url, HttpMethod.GET),
            api.value as RequestBuilder,
            callback,
        )
        // The response is handled by the callback and never returned here.
        return Unit
    }
}
