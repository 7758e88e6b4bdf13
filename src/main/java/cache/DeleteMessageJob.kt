package cache

import repository.MessageRepository

/** Removes a deleted message from the local inbox message table (table inboxmessage) by its MC_ID. */
class DeleteMessageJob(
    private val messageRepository: MessageRepository,
    private val messageId: String,
) {
    suspend fun run() {
        messageRepository.databaseHelper?.writableDatabase?.delete("inboxmessage", "MC_ID=?", arrayOf(messageId))
    }
}
