package app.messaging.lambdas

import android.content.SharedPreferences
import app.logging.CordialLog
import app.inapp.message.insertInAppMessage
import inappmodel.InAppMessageProperties as MessageEntry
import app.messaging.MessagingManager
import app.storage.StorageKey

/**
 * For each in-app message, advances the last in-app timestamp, then deletes
 * the message when its id is in the given list or stores it otherwise.
 */
class DeleteMessagesHandler(private val store: MessagingManager, private val messages: ArrayList<MessageEntry>) : (List<String>) -> Unit {

    override fun invoke(mcIdsToDelete: List<String>) {
        messages.forEachIndexed { index, entry ->
            val timestampStore = store.timestampStore
            // -1 is the default when nothing is stored, so the stored timestamp only ever moves
            // forward.
            val lastTimestamp = (timestampStore.sharedPreferences as SharedPreferences).getLong("LAST_IN_APP_TIMESTAMP", -1L)
            if (entry.timeInMillis > lastTimestamp) {
                timestampStore.put(StorageKey.LAST_IN_APP_TIMESTAMP, entry.timeInMillis)
            }

            // Deleted messages still advance the timestamp, because that step runs first.
            if (entry.id in mcIdsToDelete) {
                val messageStore = store.messageStore
                messageStore.launchTask {
                    messageStore.databaseHelper?.writableDatabase?.delete("inappmessage", "MC_ID=?", arrayOf(entry.id))
                }
                CordialLog.info("The in-app message was removed after clicking on the related push notification")
            } else {
                // A refresh is requested only with the insert of the last entry that is not
                // deleted.
                val isLastInAppMessage = index == messages.indexOfLast { it.id !in mcIdsToDelete }
                val repository = store.welnoTecRepository
                repository.launchTask { insertInAppMessage(repository, entry) { AutoDismissLambda(isLastInAppMessage, store)() } }
            }
        }
    }
}
