/*
 * Routes each payload down one of two analytics paths, chosen by the kind fixed at construction.
 * Kind 0 sends a game impression keyed by the session id. Any other kind reads screen data from a
 * payload registry and pushes it as screen-view metadata through the target's SDK.
 */
package app.analytics4

import app.nielsen.NielsenClient
import app.payloads.PayloadRegistry
import app.payloads.SessionIdPayload
import com.velvera.android.analytics.nielsen.models.ScreenViewMetaData
import com.velvera.common.analytics.CalrolinV3Client
import calrolin.CalrolinImpressions
import logging.Logger
import org.json.JSONObject
import screendata.NielsenScreenData

/**
 * Handles either game analytics (kind 0, target is a [CalrolinV3Client]) or
 * Nielsen screen views (any other kind, target is a [NielsenClient]).
 */
class GameAnalyticsListener(
    private val target: Any,
    private val kind: Int
) : (Any) -> Unit {
    override fun invoke(payload: Any) {
        when (kind) {
            0 -> {
                // Kind 0 needs a SessionIdPayload and a CalrolinV3Client target, or the casts
                // throw ClassCastException.
                val sessionPayload = payload as SessionIdPayload
                CalrolinImpressions.send(target as CalrolinV3Client, "game", sessionPayload.id, sessionPayload)
            }
            else -> {
                // Any kind other than 0 needs a PayloadRegistry payload and a target of the second
                // client type, or the casts throw.
                val screenData = (payload as PayloadRegistry).get(NielsenScreenData::class.java)
                if (screenData == null) {
                    Logger.warn("The NielsenScreenData payload is null")
                } else {
                    // The metadata carries the current epoch time in milliseconds as a string, the
                    // screen id, and "sponsored" or "editorial" taken from the sponsored flag.
                    val metaData = ScreenViewMetaData(
                        System.currentTimeMillis().toString(),
                        screenData.screenId,
                        if (screenData.isSponsored) "sponsored" else "editorial"
                    )
                    val nielsenClient = target as NielsenClient
                    // Failures while serializing or sending are caught and dropped, and a null SDK
                    // sends nothing.
                    runCatching {
                        val json = nielsenClient.gson.toJson(metaData)
                        val jsonObject = JSONObject(json)
                        nielsenClient.sdk?.sendMetadata(jsonObject)
                        Unit
                    }
                }
            }
        }
    }
}
