/*
 * Turns a payload registry into a screen-view event, logs that event, and also reports the screen
 * to a second tracker. Screen details come from the registry when it holds a ScreenInfo, and
 * otherwise from the ScreenInfo given at construction.
 */
package app.analytics4

import calrolin.CalrolinClient as AnalyticsLogger
import app.payloads.PayloadRegistry
import app.tracking.CastAnalyticsCallback
import com.velvera.common.analytics.data.CalrolinEvent
import com.velvera.common.analytics.data.Screen
import com.velvera.common.analytics.data.ScreenViewCalrolinEvent
import com.velvera.common.analytics.subscriptions.ScreenInfo
import app.analytics.GaClient
import logging.Logger
import org.json.JSONException
import org.json.JSONObject
import java.util.UUID

internal class ScreenViewEventHandler(
    private val info: ScreenInfo,
    private val analyticsLogger: AnalyticsLogger,
    private val eventPublisher: GaClient,
) : (PayloadRegistry) -> Unit {
    override fun invoke(event: PayloadRegistry) {
        val screenInfo = event.get(ScreenInfo::class.java) ?: info

        // The previous screen is read from shared static state at the moment of the call, not from
        // the screen info.
        val calrolinEvent: CalrolinEvent = ScreenViewCalrolinEvent(
            screenInfo.screen,
            screenInfo.screenType,
            Screen.previousScreen,
            screenInfo.navUnit,
            screenInfo.section,
            screenInfo.subSection,
            System.currentTimeMillis()
        )

        // The id is set before serialization, so the JSON body includes the same id that is used
        // as the logEvent key.
        calrolinEvent.event_id = UUID.randomUUID().toString()
        val jsonString = analyticsLogger.gson.toJson(calrolinEvent)
        try {
            val jsonObject = JSONObject(jsonString)
            val formattedJsonString = jsonObject.toString(4) // 4 spaces for indentation
            Logger.debug("Adding event ${calrolinEvent::class.java.simpleName} $formattedJsonString")
        } catch (e: JSONException) {
            // Formatting is only needed for the log output.
        }
        // The unformatted JSON is logged even when pretty-printing fails.
        analyticsLogger.client.logEvent(calrolinEvent.event_id, jsonString)

        eventPublisher.trackScreen(CastAnalyticsCallback(screenInfo.screen))
    }
}
