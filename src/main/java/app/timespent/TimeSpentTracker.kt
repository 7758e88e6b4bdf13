/*
 * Records time-spent analytics. The current page's TimeSpentData is kept as JSON in preferences.
 * Each trackTimeSpent call measures the active and total durations against stored start times,
 * sends the event and logs it, then moves the event start to now and clears the active start.
 * trackTimeSpent needs data stored through setCurrentEvent first; with none stored it does
 * nothing.
 */
package app.timespent

import androidx.core.content.edit
import com.velvera.common.analytics.CalrolinV3Client
import com.velvera.common.analytics.data.TimeSpentCalrolinEvent
import com.velvera.common.analytics.subscriptions.TimeSpentData
import logging.Logger2
import java.util.Locale

class TimeSpentTracker(
    val calrolinV3Client: CalrolinV3Client,
    val store: TimeSpentStore
) {

    fun loadTimeSpentData(): TimeSpentData? {
        // With no stored string, getString yields null and Gson returns null for null input, so
        // this returns null.
        return store.gson.fromJson(
            store.preferences.getString(TIME_SPENT_DATA_V2, null),
            TimeSpentData::class.java
        )
    }

    fun saveTimeSpentData(data: TimeSpentData?) {
        // Null data becomes a null string, and putString with null removes the key, so a later
        // load returns null.
        val json = data?.let { store.gson.toJson(it) }
        store.preferences.edit {
            putString(TIME_SPENT_DATA_V2, json)
        }
    }

    fun setCurrentEvent(data: TimeSpentData?) = saveTimeSpentData(data)

    fun trackTimeSpent(timeSpentEventType: String) {
        // Returning here also leaves both stored start times untouched.
        val timeSpentData = loadTimeSpentData() ?: return
        val eventStartDate = store.preferences.getLong(KEY_EVENT_START_DATE, 0L)
        val eventEndDate = System.currentTimeMillis()
        var activeDuration = 0L
        // An active start of 0 means no active period is open, so the active duration stays 0.
        if (store.preferences.getLong(KEY_ACTIVE_START_DATE, 0L) != 0L) {
            activeDuration =
                eventEndDate - store.preferences.getLong(KEY_ACTIVE_START_DATE, 0L)
        }
        // With no stored event start, the default 0 means no period is open, so the total stays 0.
        val totalDuration = if (eventStartDate != 0L) eventEndDate - eventStartDate else 0L
        // Durations are milliseconds narrowed to Int; for example, a start 90,000 ms before now
        // gives 90000.
        val timeSpentEvent = TimeSpentCalrolinEvent(
            activeDuration.toInt(),
            totalDuration.toInt(),
            timeSpentEventType,
            timeSpentData
        )
        calrolinV3Client.send(timeSpentEvent)
        Logger2.tag("TimeSpentController").log(
            """
                    trackTimeSpent:
                        time_spent_event_type = ${timeSpentEventType}
                        timeSpentData = $timeSpentData 
                        startDate = $eventStartDate
                        endDate = $eventEndDate
                        active_duration = $activeDuration, (${DurationFormatter.formatDuration(activeDuration)})
                        total_duration = $totalDuration, (${DurationFormatter.formatDuration(totalDuration)})
            """.trimIndent()
        )
        // The end time becomes the next event's start, so consecutive calls measure back-to-back
        // periods with no gap between them.
        store.preferences.edit {
            putLong(KEY_EVENT_START_DATE, eventEndDate)
        }
        store.preferences.edit {
            // Clearing the active start makes the next call report 0 active time unless the key is
            // set again.
            putLong(KEY_ACTIVE_START_DATE, 0)
        }
    }

    private object DurationFormatter {
        fun formatDuration(duration: Long): String {
            // Sub-second remainders are dropped. Example: 3,725,000 ms is 3725 s, giving hours 1,
            // minutes 2, seconds 5 and "1:02:05"; 125,000 ms has no hours and gives "2:05".
            val value = (duration / 1000).toInt()
            val seconds = value % 60
            val minutes = value / 60 % 60
            val hours = value / (60 * 60)
            return if (hours > 0) {
                String.format(Locale.getDefault(), "%1\$d:%2\$02d:%3\$02d", hours, minutes, seconds)
            } else {
                String.format(Locale.getDefault(), "%1\$d:%2\$02d", minutes, seconds)
            }
        }
    }

    init {
        // Logs the start times left in preferences by earlier runs when the tracker is built.
        Logger2.tag("TimeSpentController").log(
            ".init, eventStartDate=${
                store.preferences.getLong(KEY_EVENT_START_DATE, 0L)
            }\n" +
                "activeStartDate=${store.preferences.getLong(KEY_ACTIVE_START_DATE, 0L)}"
        )
    }

    private companion object {
        /**
         * These keys name entries in the store's preferences file; renaming one orphans values
         * already saved under the old key.
         */
        const val TIME_SPENT_DATA_V2 = "time_spent_data_v2"
        const val KEY_EVENT_START_DATE = "KEY_EVENT_START_DATE"
        const val KEY_ACTIVE_START_DATE = "KEY_ACTIVE_START_DATE"
    }
}
