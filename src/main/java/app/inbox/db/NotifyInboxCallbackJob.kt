package app.inbox.db

import app.inbox.model.InboxMessageRef
import app.util.ResultCallback

/**
 * Hands back the inbox message and its row id to the callback.
 */
class NotifyInboxCallbackJob(
    private val listener: ResultCallback,
    private val messageData: InboxMessageRef?,
    private val messageLoopOffset: Int,
) {
    /**
     * When the table was empty, messageData is null and messageLoopOffset is -1.
     */
    suspend fun run() {
        listener.invoke(messageData, messageLoopOffset)
    }
}
