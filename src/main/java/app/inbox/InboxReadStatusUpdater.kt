package app.inbox

/** Sends inbox read status updates; the response handler hands retries and errors back to it. */
interface InboxReadStatusUpdater {
    fun sendReadStatus(request: InboxReadStatusRequest, callback: InboxReadStatusCallback)

    /** Keeps [request] for a later try (or tells [callback]) after an error; runs [onErrorAction]. */
    fun handleReadStatusError(
        callback: InboxReadStatusCallback?,
        request: InboxReadStatusRequest,
        message: String,
        onErrorAction: (() -> Unit)?
    )
}
