package app.welnotec

import app.http.HttpMethod
import app.http.HttpRequest
import com.google.android.gms.internal.ads.b
import org.json.JSONArray
import org.json.JSONObject
import requests.send

/**
 * Sends the pending contact orders (run through SessionHelper.runIfPending): one POST of all
 * [orders] as a JSON array; [WelnoTecCallback] clears the cache on success and keeps the orders
 * on error.
 */
class SessionRetry(
    private val cache: WelnoTecCache,
    private val completion: CompletionCallback,
    private val orders: List<WelnoTecItem>
) : () -> Unit {
    override fun invoke() {
        val body = JSONArray()
        for (order in orders) {
            body.put(
                JSONObject()
                    .put("deviceId", order.deviceId)
                    .put("primaryKey", order.primaryKey)
                    .put("contactId", order.contactId)
                    .put("orderKey", order.orderKey)
                    .put("orderType", order.orderType)
            )
        }
        val config = cache.database
        val url = config.endpoints.b.baseUrl + "/mobile/orders"
        val request = HttpRequest(body = body.toString(), url = url, method = HttpMethod.POST)
        config.api.send(request, config.crypto, WelnoTecCallback(cache, completion, ArrayList(orders)))
    }
}
