/*
 * Handles the result of a delete inbox message request. On success it frees
 * ContactOrderState.deleteLock and launches three separate jobs that remove the message from the
 * inbox database, the message repository and the sync store. On failure it frees the lock and
 * hides loading; on error it hands off to DeleteInboxMessageUseCase.finishDelete.
 */
package app.inbox

import app.inbox.db.DeleteInboxMessageJob
import app.logging.CordialLog
import cache.DeleteMessageJob
import app.inbox.model.InboxMessageRef
import listeners.ResponseListener
import app.misc.DisposeAction
import cartstate.ContactOrderState
import app.inbox3.deleteMessage

/**
 * Handles the response of a delete inbox message request.
 */
class InboxDeleteCallback(
    val request: InboxMessageRef,
    val deleteUseCase: DeleteInboxMessageUseCase,
    val listener: InboxDeleteState
) : ResponseListener {

    /**
     * The lock is released before the jobs are launched, so startDelete is no longer blocked from
     * this point on.
     */
    override fun onSuccess(response: String) {
        // release our lock
        ContactOrderState.deleteLock.set(false)

        CordialLog.info(
            "Removing delete inbox message request from the cache with " +
                    "mcID = ${listener.request.messageId}"
        )

        val listenerUseCase = listener.deleteUseCase
        listenerUseCase.inboxRepository.launchTask {
            DeleteInboxMessageJob(
                inboxDatabase = listenerUseCase.inboxRepository,
                deleteMessagePrimaryKey = listener.messageRef,
                setInboxMessagePrimaryKey = this
            ).run()
        }
        // The request's messageId keys both the message repository removal and the sync store
        // removal.
        val messageId = request.messageId
        deleteUseCase.messageRepository.launchTask {
            DeleteMessageJob(
                messageRepository = deleteUseCase.messageRepository,
                messageId = messageId
            ).run()
        }
        deleteUseCase.syncRepository.launchTask {
            deleteMessage(
                store = deleteUseCase.syncRepository,
                messageId = messageId
            )
        }
    }

    /**
     * Like onSuccess, this releases ContactOrderState.deleteLock, but it launches no
     * repository jobs.
     */
    override fun onFailure(response: String) {
        // release our lock
        ContactOrderState.deleteLock.set(false)
        listener.hideLoading()
        CordialLog.error("Cannot delete inbox message due to the error: $response")
    }

    /**
     * Passes the error text as the log message and disposeAction as the extra step; finishDelete
     * logs the message, runs the action, then hides loading.
     */
    override fun onError(error: String, disposeAction: DisposeAction) {
        DeleteInboxMessageUseCase.finishDelete(deleteUseCase, listener, request, error, disposeAction)
    }
}
