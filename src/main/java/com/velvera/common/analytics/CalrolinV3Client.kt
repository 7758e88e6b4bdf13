/*
 * Stamps analytics events with a uuid and the CalrolinSession id, logs their Gson JSON to the
 * session and republishes each one on a conflated flow. Only the typed send rolls the session
 * over, when an app_pageview arrives more than the session length after the last non-impression
 * event (tracked in previous_ts). When a WelberoReceiptManager is given, typed events also go to
 * it as key-sorted, pretty-printed JSON. Construction starts a session before any send.
 */
package com.velvera.common.analytics

import com.velvera.common.analytics.data.BaseCalrolinV3Event
import com.velvera.common.analytics.data.OnlineGroceryBagCalrolinEvent
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import logging.Logger
import org.json.JSONException
import org.json.JSONObject
import calrolin.CalrolinSession
import welbero.receipt.WelberoReceiptManager
import app.timespent.SessionIds
import java.util.TreeMap
import java.util.UUID

class CalrolinV3Client(
    private val dustbuster: CalrolinSession,
    private val welberoReceiptCache: WelberoReceiptManager? = null,
    private val useQASessionLength: Boolean = false
) {
    /**
     * Timestamp of the last non-impression event from the typed send; null until the first one, so
     * the first event never counts as a timeout.
     */
    private var previous_ts: Long? = null

    init {
        dustbuster.startSession()
    }

    private val gson: Gson = GsonBuilder().serializeNulls().create()

    private fun requiresNewSessionId(event: BaseCalrolinV3Event): Boolean {
        val lastEventTs = previous_ts ?: event.event_ts
        // Strictly greater: with previous_ts 1,000,000, an event at 2,800,000 keeps the session
        // and one at 2,800,001 starts a new one; the QA length is 60,000.
        return event.event_ts - lastEventTs > if (useQASessionLength) SESSION_LENGTH_QA else SESSION_LENGTH
    }

    data class ProcessedEvent(val event: Any, val jsonEvent: String)

    /**
     * Conflated: only the newest unread event is held and trySend never suspends, so a slow
     * collector skips earlier events.
     */
    private val _eventsProcessed: Channel<ProcessedEvent> =
        Channel(Channel.CONFLATED)
    val eventsProcessed: Flow<ProcessedEvent> = _eventsProcessed.receiveAsFlow()

    fun getPageSessionId(): String {
        return SessionIds.sessionId
    }

    fun getSessionId(): String? {
        return dustbuster.sessionId
    }

    fun isSessionStarted(): Boolean {
        return dustbuster.sessionId != null
    }

    fun send(event: BaseCalrolinV3Event) {
        if (dustbuster.sessionId.isNullOrEmpty()) {
            Logger.w("Calrolin v3 session id must not be null")
            return
        }
        event.event_uuid = UUID.randomUUID().toString()
        event.client_session_id = dustbuster.sessionId!!

        // The gap is measured before previous_ts is updated below; other event types past the
        // timeout keep the old id.
        if (requiresNewSessionId(event) &&
            event.type == "app_pageview"
        ) {
            Logger.d("Starting new dustbuster session for Calrolin v3 due to session timeout")
            event.client_session_id = dustbuster.startSession()
        }

        if (event.type != "app_impression" &&
            event.type != "app_subbuzz_impression") {
            // only update previous timestamp when this isn't an impression event
            previous_ts = event.event_ts
        }

        val jsonEvent = gson.toJson(event)

        try {
            // Round-tripping through a TreeMap sorts the keys for the readable copy; the session
            // still gets the unsorted original.
            val gsonMap = gson.fromJson(jsonEvent, TreeMap::class.java)
            if (gsonMap != null) {
                val json = JSONObject(gsonMap).toString(4)
                Logger.d("Adding event ${event.javaClass.simpleName} $json")
                welberoReceiptCache?.sendAction(
                    actionName = "CalrolinV3",
                    eventName = event.type,
                    actionJson = json
                )
            }
        } catch (e: JSONException) {
            // A parse failure drops only the readable copy; the event is still logged and emitted.
            Logger.e(e, "Error parsing calrolin v3 event for log")
        }

        dustbuster.logEvent(
            eventId = event.event_uuid,
            eventJson = jsonEvent
        )

        _eventsProcessed.trySend(ProcessedEvent(event, jsonEvent))
    }

    fun send(json: String) {
        try {
            val jsonEvent = JSONObject(json)
            val swync = UUID.randomUUID().toString()
            jsonEvent.put("event_uuid", swync)
            // Keys already in the input are overwritten; there is no empty-id check, timeout
            // rollover or previous_ts update here.
            jsonEvent.put("client_session_id", dustbuster.sessionId!!)
            Logger.d("Adding event ${jsonEvent.toString(4)}")
            dustbuster.logEvent(eventId = swync, eventJson = jsonEvent.toString())
            // Collectors get a JSONObject rather than a typed event, so type checks such as the
            // page-view collector's do not match.
            _eventsProcessed.trySend(ProcessedEvent(jsonEvent, jsonEvent.toString()))
        } catch (e: JSONException) {
            // Malformed input is neither logged to the session nor emitted.
            Logger.e(e, "Error parsing calrolin v3 event")
        }
    }

    /**
     * Keeps the uuid and session id the event already carries, with no timeout handling.
     */
    fun send(event: OnlineGroceryBagCalrolinEvent) {
        if (dustbuster.sessionId.isNullOrEmpty()) {
            Logger.w("Calrolin v3 session id must not be null")
            return
        }

        val jsonEvent = gson.toJson(event)
        try {
            val gsonMap = gson.fromJson(jsonEvent, TreeMap::class.java)

            if (gsonMap != null) {
                val json = JSONObject(gsonMap).toString(4)
                Logger.d("Adding Calrolin event with json: OnlineGroceryBagCalrolinEvent $json")
                welberoReceiptCache?.sendAction(
                    actionName = CALROLIN_V3,
                    eventName = event.type,
                    actionJson = json
                )
            }
        } catch (e: JSONException) {
            Logger.e(e, "Error parsing walmart calrolin event for log")
        }

        dustbuster.logEvent(
            eventId = event.event_uuid,
            eventJson = jsonEvent
        )

        _eventsProcessed.trySend(ProcessedEvent(event, jsonEvent))
    }


    companion object {
        const val SOURCE_NAME_BF = "buzz_app_v3"

        const val SOURCE_NAME_TASTY = "tasty_app_v3"

        private const val CALROLIN_V3 = "CalrolinV3"

        private const val SESSION_LENGTH = 1_800_000 // 30 minutes

        private const val SESSION_LENGTH_QA = 60_000 // 60 seconds
    }
}
