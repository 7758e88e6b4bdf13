package app.inbox

/** Told how an inbox read status update ended. */
interface InboxReadStatusCallback {
    fun onSuccess()
    fun onFailure()
}
