package app.inbox2

import app.logging.CordialLog
import app.security2.SyncRepo
import app.welnotec.WelnoTecState

/**
 * Logs the deletion of sent inbox read status requests, resets the in-flight flag and starts the
 * sync again when [clearSent] is set.
 *
 * @param clearSent If set to true, the sync is started again.
 * @param repository The [SyncRepo] whose sync is started again.
 */
class DeleteReadStatusRequestsAction(
    private val clearSent: Boolean,
    private val repository: SyncRepo
) : () -> Unit {
    override fun invoke() {
        CordialLog.info("Deleting sent inbox message read status requests from the cache")
        // This mirrors the empty-request path of SyncReadStatusAction: clear the in-flight flag,
        // then restart only when clearSent is set.
        WelnoTecState.inFlight.set(false)
        if (clearSent) {
            repository.startSync(jittered = false)
        }
    }
}
