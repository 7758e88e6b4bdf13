/*
 * Wraps a push payload's string map, exposing its fields as nullable properties and resolving its
 * deep link to a decoded url.
 */
package com.velvera.common.analytics.cordial

import androidx.annotation.Keep
import java.net.URLDecoder
import logging.Logger
import org.json.JSONObject

@Keep
sealed class CordialRemoteMessageData(
    map: Map<String, String>
) {
    val data: Map<String, String?> = map.withDefault { null }

    val body: String? by data
    val deepLink: String? by data
    val push_id: String? by data
    val title: String? by data
    val url: String? by data

    fun getUrlOrFallbackUrl(): String? {
        return deepLink?.let { link ->
            try {
                val deeplinkJson = JSONObject(link)
                // optString gives an empty string when url is absent, so fallbackUrl is read; if
                // that is missing too, getString throws and the method returns null.
                val url = deeplinkJson.optString("url").ifEmpty { deeplinkJson.getString("fallbackUrl") }
                URLDecoder.decode(url, "UTF-8")
            } catch (exception: Exception) {
                Logger.d(exception, "Error decoding cordial deeplink $link")
                null
            }
        }
    }
}
