/*
 * One function class does two jobs, chosen by the public constructor: the first stores mode 0 and
 * later syncs notification categories, and the second stores mode 1 and sends a contact logout
 * request. The fields are shared across modes, so target, argument and extra are cast according to
 * mode.
 */
package app.notify.contact

import android.content.Context
import app.contact2.ResponseCallback
import app.contact2.UnsetContactCallback
import app.contact2.ContactUnsetter
import app.model.StringPair
import app.http.HttpMethod
import app.http.HttpRequest
import app.notify.NotificationHelper
import app.notify.category.NotificationCategory
import com.google.android.gms.internal.ads.b
import requests.send
import kotlin.jvm.internal.Lambda
import org.json.JSONObject

class ValteNiaLambda private constructor(
    @JvmField val mode: Int,
    @JvmField val target: Any,
    @JvmField val argument: Any,
    @JvmField val extra: Any?
) : Lambda<Unit>(0), Function0<Unit> {
    constructor(
        notificationHelper: NotificationHelper,
        context: Context,
        notificationCategories: List<NotificationCategory>
    ) : this(0, notificationHelper, context, notificationCategories)

    /**
     * The unsetter becomes target and the pair becomes argument, which is the reverse of the
     * parameter order.
     */
    constructor(pair: StringPair, unsetter: ContactUnsetter, callback: UnsetContactCallback?) : this(
        1,
        unsetter,
        pair,
        callback
    )

    override fun invoke() {
        when (mode) {
            0 -> NotificationHelper.syncNotificationCategories(
                target as NotificationHelper,
                argument as Context,
                extra as List<NotificationCategory>
            )

            else -> {
                val unsetter = target as ContactUnsetter
                val apiDependencies = unsetter.cache
                val request = argument as StringPair
                // Responses go to the optional callback through a ResponseCallback that also holds
                // the request and the unsetter.
                val responseHandler = ResponseCallback(request, unsetter, extra as UnsetContactCallback?, 0)
                val json = JSONObject()
                // The pair's name is sent as the device id, and its value as the primary key.
                json.put("deviceId", request.name)
                val primaryKey = request.value
                // A blank primary key is left out of the logout request.
                if (primaryKey.trim().isNotEmpty()) {
                    json.put("primaryKey", primaryKey)
                }
                // For example, a pair named "d1" with value "  " gives the body {"deviceId":"d1"},
                // while value "k9" gives {"deviceId":"d1","primaryKey":"k9"}.
                val body = json.toString()
                val url = apiDependencies.endpoints.b.baseUrl + "/mobile/contact/logout"
                val httpRequest = HttpRequest(body, url, HttpMethod.POST)
                apiDependencies.api.send(
                    httpRequest,
                    apiDependencies.crypto,
                    responseHandler
                )
            }
        }
    }
}
