package app.inbox.db

import app.inbox.InboxDeleteCallback

/** Runs on the main thread once a sent delete left the cache: the next queued delete starts. */
class InboxMessageDeletedJob(private val callback: InboxDeleteCallback) {
    fun run() {
        callback.deleteUseCase.startDelete()
    }
}
