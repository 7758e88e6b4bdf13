package app.inbox2

import app.readstatus.ReadStatusRequest
import app.security2.SyncCallback
import app.security2.SyncRepo
import app.storage.StorageKey
import app.welnotec.WelnoTecState

/**
 * Batches inbox read status requests into one [ReadStatusRequest] and hands it to the repository.
 *
 * @param clearSent If set to true and there is nothing to send, the sync is started again; it is
 * also passed on to the [SyncCallback].
 * @param repository An instance of [SyncRepo] that sends the batched request.
 */
class SyncReadStatusAction(
    private val clearSent: Boolean,
    private val repository: SyncRepo
) : (List<ReadStatusRequest>) -> Unit {
    /**
     * @param requests A list of inbox read status requests that will be batched into one
     * [ReadStatusRequest].
     */
    override fun invoke(requests: List<ReadStatusRequest>) {
        // no inbox read status messages to send
        if (requests.isEmpty()) {
            // The in-flight flag is cleared first. The sync is restarted without jitter only when
            // clearSent is set.
            WelnoTecState.inFlight.set(false)
            if (clearSent) {
                repository.startSync(jittered = false)
            }
        } else {
            val requestsToSend = mutableListOf<Int>()
            val deviceId = repository.preferences.getString(StorageKey.DEVICE_ID)
            val markAsReadIds = mutableListOf<String>()
            val markAsUnreadIds = mutableListOf<String>()
            var primaryKey = ""
            requests.forEach { request ->
                val id = request.id
                // Requests without an id still add their message ids, but they are not listed for
                // the callback.
                if (id != null) {
                    requestsToSend.add(id.toInt())
                }

                // Later marks win. For example, if A marks m1 unread and B then marks m1 read, m1
                // ends up only in markAsReadIds. Each list holds an id once.
                request.markAsReadIds?.let { ids ->
                    ids.forEach {
                        if (!markAsReadIds.contains(it)) markAsReadIds.add(it)
                        if (markAsUnreadIds.contains(it)) markAsUnreadIds.remove(it)
                    }
                }

                // Within one request this runs after the read list, so an id in both lists ends up
                // unread.
                request.markAsUnReadIds?.let { ids ->
                    ids.forEach {
                        if (!markAsUnreadIds.contains(it)) markAsUnreadIds.add(it)
                        if (markAsReadIds.contains(it)) markAsReadIds.remove(it)
                    }
                }

                // Only the last request's primary key is sent.
                primaryKey = request.primaryKey
            }

            // Both lists are always sent, possibly empty, never null.
            repository.sendOrRetry(
                ReadStatusRequest(
                    primaryKey,
                    deviceId,
                    markAsReadIds,
                    markAsUnreadIds
                ),
                SyncCallback(repository, requestsToSend, clearSent)
            )
        }
    }
}
