/*
 * Bridges JavaScript calls from a WebView player into a native ConnatixPlayer. Each exposed method
 * only reposts its work to the main looper, and the handlers then read the player through a weak
 * reference, doing nothing once it is gone. Generic player events are turned into PlayerEvent
 * maps, drive the Open Measurement session on OMID start and finish, and are forwarded with
 * sendNativeEvent. IMA ad events are decoded into a payload type chosen by event name and routed
 * to the IMA controller whose containerId matches the payload id. The render notification marks
 * the player rendered, registers its pending listeners and starts the OMID session.
 */
package com.quadator.connatixplayersdk.internal.managers

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import com.quadator.connatixplayersdk.external.BaseAPIException
import com.quadator.connatixplayersdk.external.ConnatixPlayer
import com.quadator.connatixplayersdk.external.EventType
import com.quadator.connatixplayersdk.external.PlayerEvent
import com.quadator.connatixplayersdk.internal.LogLevel
import com.quadator.connatixplayersdk.internal.Logger
import com.quadator.connatixplayersdk.internal.imasdk.models.IMAExternalGenericPayload
import com.quadator.connatixplayersdk.internal.imasdk.models.IMAExternalInitAdPayload
import com.quadator.connatixplayersdk.internal.imasdk.models.IMAExternalRequestAdPayload
import com.quadator.connatixplayersdk.internal.imasdk.models.IMAExternalResizeAdPayload
import com.quadator.connatixplayersdk.internal.imasdk.models.IMAExternalSetAdVolumePayload
import com.quadator.connatixplayersdk.internal.imasdk.models.IMAPlayerAdEvent
import com.quadator.connatixplayersdk.internal.imasdk.models.IMAPlayerAdEventType
import com.quadator.connatixplayersdk.internal.omsdk.OMServiceListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.lang.reflect.Type

internal class WebPlayerInterface(connatixPlayer: ConnatixPlayer) {
    /**
     * Held weakly so the JavaScript bridge does not keep the player alive; every handler below
     * returns silently once this is cleared.
     */
    private val weakConnatixPlayer = WeakReference(connatixPlayer)

    @JavascriptInterface
    fun getPlayerEvent(name: String, content: String) {
        // JavaScript interface calls arrive off the main thread, so handling is posted to the main
        // looper before it touches the player or its views.
        Handler(Looper.getMainLooper()).post { handlePlayerEvent(name, content) }
    }

    @JavascriptInterface
    fun getIMAPlayerEvent(name: String, content: String) {
        Handler(Looper.getMainLooper()).post { handleIMAPlayerEvent(name, content) }
    }

    @JavascriptInterface
    fun playerIsRendered(status: String) {
        // The status argument is ignored; any call is treated as a completed render.
        Handler(Looper.getMainLooper()).post { onPlayerRendered() }
    }

    private fun onPlayerRendered() {
        weakConnatixPlayer.get()?.let {
            // Set before the listener registrations below so the player already counts as rendered
            // while they run.
            it.playerRendered = true;
            // Add ad session listeners
            it.listenFor(EventType.OMID_AD_SESSION_START, false)
            it.listenFor(EventType.OMID_AD_SESSION_FINISH, false)
            if (it.eventsToListenTo.isNotEmpty()) {
                it.eventsToListenTo.forEach { event ->
                    if (event == EventType.READY) {
                        // READY is not registered with the web player; it is sent natively right
                        // away, since reaching this point already means the player rendered.
                        it.sendNativeEvent(PlayerEvent(event, null))
                    } else {
                        // Other pending events are re-registered, as one-shot only if they also
                        // appear in eventsToListenToOnce.
                        it.listenFor(event, it.eventsToListenToOnce.contains(event))
                    }
                }
            }

            // Let OMID know the ad session started
            try {
                // Friendly obstructions are added only from the callback, after the service
                // reports that the session started.
                it.openMeasurementService.startAdSession(object : OMServiceListener {
                    override fun onStartAdSession() {
                        it.friendlyObstructions.forEach { item ->
                            try {
                                it.openMeasurementService.addFriendlyObstruction(
                                    item.view,
                                    item.purpose,
                                    item.reason
                                )
                            } catch (e: Exception) {
                                // A failing obstruction is reported to that item's own listener,
                                // and the loop goes on with the remaining items.
                                item.listener?.onException(
                                    BaseAPIException.AddFriendlyObstructionError(
                                        "WebPlayerInterface",
                                        e
                                    )
                                )
                            }
                        }
                    }
                })
            } catch (e: Exception) {
                // A failed start is only logged; the render handling is already complete.
                Logger.log(LogLevel.ERROR, "WebPlayerInterface", "Failed to start OMID ad session")
            }
        }
    }

    private fun handlePlayerEvent(name: String, content: String) {
        weakConnatixPlayer.get()?.let { connatixPlayer ->
            val type = EventType.fromString(name)
            // The literal text "undefined" gives an event with a null payload.
            val event =
                if (content == "undefined") PlayerEvent(type, null) else {
                    // JSON objects become a map, anything else is wrapped under "value"
                    var map = HashMap<String, Any?>()
                    try {
                        // Used only to check that the content is a JSON object; the result is
                        // thrown away. For example, "42" throws here and gives {"value": "42"}.
                        JSONObject(content)
                        val mapType: Type = object : TypeToken<HashMap<String, Any>>() {}.type
                        // Gson's default mapping turns JSON numbers into Double, so {"t":3} gives
                        // t = 3.0.
                        map = Gson().fromJson(content, mapType)
                    } catch (e: Exception) {
                        map["value"] = content
                    }
                    PlayerEvent(type, map)
                }
            // If the OMID ad session started, let OMID know
            if (event.type == EventType.OMID_AD_SESSION_START) {
                // Same start sequence as in onPlayerRendered, run here whenever the web player
                // reports a new ad session.
                try {
                    connatixPlayer.openMeasurementService.startAdSession(object : OMServiceListener {
                        override fun onStartAdSession() {
                            connatixPlayer.friendlyObstructions.forEach { item ->
                                try {
                                    connatixPlayer.openMeasurementService.addFriendlyObstruction(
                                        item.view,
                                        item.purpose,
                                        item.reason
                                    )
                                } catch (e: Exception) {
                                    item.listener?.onException(
                                        BaseAPIException.AddFriendlyObstructionError(
                                            "WebPlayerInterface",
                                            e
                                        )
                                    )
                                }
                            }
                        }
                    })
                } catch (e: Exception) {
                    Logger.log(LogLevel.ERROR, "WebPlayerInterface", "Failed to start OMID ad session")
                }
            }
            // If the OMID ad session finished, let OMID know
            if (event.type == EventType.OMID_AD_SESSION_FINISH) {
                try {
                    connatixPlayer.openMeasurementService.finishAdSession()
                } catch (e: Exception) {
                    Logger.log(LogLevel.ERROR, "WebPlayerInterface", "Failed to finish OMID ad session")
                }
            }

            // The event reaches native listeners after the OMID calls, and whether or not they
            // failed.
            connatixPlayer.sendNativeEvent(event)
        }
    }

    private fun handleIMAPlayerEvent(name: String, content: String) {
        weakConnatixPlayer.get()?.let { connatixPlayer ->
            val event: IMAPlayerAdEvent;
            val type = IMAPlayerAdEventType.fromString(name)
            // Unknown keys are ignored, so payloads may carry extra fields that the models do not
            // declare.
            val json = Json { ignoreUnknownKeys = true };

            try {
                // Because event must be assigned before use, every IMAPlayerAdEventType value
                // needs a branch here.
                when (type) {
                    IMAPlayerAdEventType.REQUEST_AD ->
                        event = IMAPlayerAdEvent(
                            type,
                            json.decodeFromString<IMAExternalRequestAdPayload>(content)
                        )

                    IMAPlayerAdEventType.INIT_AD ->
                        event = IMAPlayerAdEvent(
                            type,
                            json.decodeFromString<IMAExternalInitAdPayload>(content)
                        )

                    IMAPlayerAdEventType.START_AD,
                    IMAPlayerAdEventType.STOP_AD,
                    IMAPlayerAdEventType.PAUSE_AD,
                    IMAPlayerAdEventType.RESUME_AD,
                    IMAPlayerAdEventType.SKIP_AD,
                    IMAPlayerAdEventType.DESTROY_AD,
                    IMAPlayerAdEventType.EXPAND_AD,
                    IMAPlayerAdEventType.COLLAPSE_AD ->
                        event = IMAPlayerAdEvent(
                            type,
                            json.decodeFromString<IMAExternalGenericPayload>(content)
                        )

                    IMAPlayerAdEventType.RESIZE_AD ->
                        event = IMAPlayerAdEvent(
                            type,
                            json.decodeFromString<IMAExternalResizeAdPayload>(content)
                        )

                    IMAPlayerAdEventType.SET_AD_VOLUME ->
                        event = IMAPlayerAdEvent(
                            type,
                            json.decodeFromString<IMAExternalSetAdVolumePayload>(content)
                        )
                }
            } catch (error: Exception) {
                // Undecodable content drops the event, and no controller sees it.
                Logger.log(LogLevel.ERROR, "WebPlayerInterface", "Error decoding IMA external payload: $error")
                return
            }

            // Quote characters are removed, so an id sent as "\"c1\"" is matched as c1.
            val id = event.payload.id.replace("\"", "")

            if (event.type == IMAPlayerAdEventType.REQUEST_AD) {
                // A request creates a new controller for the id through makeIMAPlayerController,
                // and that controller handles the request.
                Handler(Looper.getMainLooper()).post {
                    connatixPlayer.makeIMAPlayerController(id).handleEvent(event)
                }
            } else {
                Handler(Looper.getMainLooper()).post {
                    try {
                        // first throws when no controller has this containerId; the catch then
                        // drops the event without logging it.
                        val controller =
                            connatixPlayer.imaPlayerControllers.first { it.containerId == id }
                        controller.handleEvent(event)
                    } catch (e: Exception) {
                        return@post
                    }
                }
            }
        }
    }
}
