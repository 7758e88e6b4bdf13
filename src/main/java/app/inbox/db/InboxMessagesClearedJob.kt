package app.inbox.db

import cartstate.ContactOrderState

/** Runs on the main thread once every queued inbox delete was dropped: no delete is under way any more. */
class InboxMessagesClearedJob {
    fun run() {
        ContactOrderState.deleteLock.set(false)
    }
}
