package com.velvera.common.analytics.calrolin.dustbuster

import analytics.CommonAnalyticsModule
import android.content.Intent
import androidx.core.app.JobIntentService
import androidx.core.content.edit
import calrolin.DustbusterEvent
import calrolin.DustbusterPreferences
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray

/**
 * Keeps the events CalrolinSession hands it ("add_event") in the Dustbuster preferences and posts
 * them in batches to the events API ("process_batches", or as soon as a batch is full).
 */
class DustbusterEventIntentService : JobIntentService() {

    public override fun onHandleWork(intent: Intent) {
        val preferences = DustbusterPreferences(this).preferences
        when (intent.action) {
            ACTION_ADD_EVENT -> {
                val json = DustbusterEvent(intent.getStringExtra("event")).toJson() ?: return
                val pending = JSONArray(preferences.getString(KEY_PENDING, "[]"))
                pending.put(json)
                preferences.edit { putString(KEY_PENDING, pending.toString()) }
                if (pending.length() >= BATCH_SIZE) {
                    sendPending()
                }
            }
            ACTION_PROCESS_BATCHES -> sendPending()
        }
    }

    private fun sendPending() {
        val preferences = DustbusterPreferences(this).preferences
        val pending = preferences.getString(KEY_PENDING, "[]")!!
        if (JSONArray(pending).length() == 0) return
        val api = CommonAnalyticsModule.eventApi ?: return
        // Events stay pending when the post fails, and go with the next batch.
        try {
            val response = api.sendEvents(pending.toRequestBody("application/json".toMediaType())).execute()
            if (response.isSuccessful) {
                preferences.edit { putString(KEY_PENDING, "[]") }
            }
        } catch (e: Exception) {
            android.util.Log.w("Dustbuster", "Sending events failed", e)
        }
    }

    companion object {
        const val ACTION_ADD_EVENT = "add_event"
        const val ACTION_PROCESS_BATCHES = "process_batches"
        private const val KEY_PENDING = "pending_events"
        private const val BATCH_SIZE = 10
    }
}
