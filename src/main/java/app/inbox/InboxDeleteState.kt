package app.inbox

import app.inbox.model.InboxMessageRef

/**
 * One queued inbox delete on its way to the server: the use case that sent it, the cached
 * [request] and its row id in the cache ([messageRef]), and whether it is still loading.
 */
class InboxDeleteState(
    val deleteUseCase: DeleteInboxMessageUseCase,
    val request: InboxMessageRef,
    val messageRef: Int,
) {
    var loading = true
        private set

    fun hideLoading() {
        loading = false
    }
}
