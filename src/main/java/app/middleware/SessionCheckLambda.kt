/*
 * Reads every cached row of the "events" table on a launched task, rebuilds each row as a
 * CordialEvent stamped with the stored device id and primary key, and sends them in one request.
 * The sending flag is set before the task starts. An empty read marks the cache empty and clears
 * the loading flag at once; otherwise EventSendCallback handles the answer.
 */
package app.middleware

import app.eventmodel.CordialEvent
import app.events2.EventDispatcher
import app.events2.EventSendCallback
import app.events2.FlushReason
import app.logging.CordialLog
import app.storage.StorageKey
import app.utils.AttributesJson

/**
 * The send of an events flush that passed its checks: the cached events, oldest first, go to the
 * server in one request ([ConnectionCheck] holds off other flushes until its answer is handled).
 */
class SessionCheckLambda(private val dispatcher: EventDispatcher, private val reason: FlushReason) : () -> Unit {
    override fun invoke() {
        // Set before the task is launched, so the flag already holds while the database read runs.
        ConnectionCheck.instance.sending.set(true)
        dispatcher.launcher.launchTask {
            val events = ArrayList<CordialEvent>()
            // Ordering by "_id" keeps rows in insertion order; a missing database leaves the list
            // empty and takes the empty branch below.
            dispatcher.launcher.database?.readableDatabase?.query("events", null, null, null, null, null, "_id")?.use { cursor ->
                val deviceId = dispatcher.preferences.get(StorageKey.DEVICE_ID)
                val primaryKey = dispatcher.preferences.get(StorageKey.PRIMARY_KEY)
                val lon = cursor.getColumnIndex("LONGITUDE")
                val lat = cursor.getColumnIndex("LATITUDE")
                val properties = cursor.getColumnIndex("PROPERTIES")
                val mcId = cursor.getColumnIndex("MC_ID")
                while (cursor.moveToNext()) {
                    events.add(
                        CordialEvent(
                            deviceId, primaryKey,
                            cursor.getString(cursor.getColumnIndexOrThrow("TIMESTAMP")),
                            cursor.getString(cursor.getColumnIndexOrThrow("EVENT_NAME")),
                            if (cursor.isNull(lon)) null else cursor.getDouble(lon),
                            if (cursor.isNull(lat)) null else cursor.getDouble(lat),
                            AttributesJson.parseAttributes(cursor.getString(properties)),
                            cursor.getString(mcId)
                        )
                    )
                }
            }
            if (events.isEmpty()) {
                dispatcher.preferences.put(StorageKey.IS_CACHED_EVENTS_EMPTY, true)
                // No send callback will run on this path, so the flag is cleared here.
                ConnectionCheck.instance.clearLoadingFlag()
            } else {
                CordialLog.info("Sending ${events.size} cached events: $reason")
                // The callback gets the same list and reason it was sent with.
                dispatcher.cacheStore.sendEvents(events, EventSendCallback(ConnectionCheck.instance, dispatcher, events, reason))
            }
        }
    }
}
