package app.util

import app.http.HttpMethod
import app.http.HttpRequest
import app.inbox.DeleteInboxMessageUseCase
import app.inbox.InboxDeleteCallback
import app.inbox.InboxDeleteState
import app.inbox.model.InboxMessageRef
import cartstate.ContactOrderState
import com.google.android.gms.internal.ads.b
import requests.send

/**
 * Receives the first queued inbox delete of [deleteUseCase] (null and -1 when the queue is empty)
 * and sends it to the server; an empty queue releases the delete lock.
 */
class ResultCallback(private val deleteUseCase: DeleteInboxMessageUseCase) {
    operator fun invoke(messageData: InboxMessageRef?, rowId: Int) {
        if (messageData == null) {
            ContactOrderState.deleteLock.set(false)
            return
        }
        val state = InboxDeleteState(deleteUseCase, messageData, rowId)
        val config = deleteUseCase.config
        val url = "${config.endpoints.b.baseUrl}/mobile/message/${messageData.messageId}"
        config.api.send(
            HttpRequest(null, url, HttpMethod.DELETE),
            config.crypto,
            InboxDeleteCallback(messageData, deleteUseCase, state)
        )
    }
}
