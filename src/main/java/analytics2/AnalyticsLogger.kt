/*
 * Turns analytics event objects into Firebase Analytics events: Gson serializes the event, the
 * JSON is logged in indented form, and each top-level JSON field becomes a bundle parameter sent
 * under the event's name.
 */
package analytics2

import android.os.Bundle
import com.velvera.commonutils.putAnyValue
import com.velvera.commonutils.gson.BundleTypeAdapterFactory
import com.google.android.gms.internal.measurement.o2_2
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import logging.Logger
import org.json.JSONObject

/**
 * Sends [AnalyticsEvent]s to Firebase Analytics.
 */
class AnalyticsLogger(val firebaseAnalytics: FirebaseAnalytics) {
    val gson: Gson = GsonBuilder().registerTypeAdapterFactory(BundleTypeAdapterFactory()).create()

    /**
     * Serializes the event to JSON, logs it with each key on its own line and sends its fields as
     * event parameters.
     */
    fun logEvent(event: AnalyticsEvent) {
        try {
            val json = gson.toJson(event)
            val jsonObj = JSONObject(json)
            // Parsing the Gson output into a JSONObject lets it be printed with four-space
            // indentation for the log.
            val eventStr = jsonObj.toString(4)
            Logger.log("Adding event ${event::class.java.simpleName} $eventStr")

            val eventBundle = Bundle()
            // Only top-level keys are copied, and the inherited name field is serialized too, so
            // it also appears as a parameter.
            for (key in jsonObj.keys()) {
                val value = jsonObj[key]
                eventBundle.putAnyValue(key, value)
            }
            val eventName = event.name
            val analyticsClient = firebaseAnalytics.a
            analyticsClient.f(o2_2(analyticsClient, null, eventName, eventBundle, false))
        } catch (e: Exception) {
            Logger.error(e, "Could not send event with name ${event.name}")
        }
    }
}
