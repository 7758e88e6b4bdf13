package repository

import app.db.DatabaseHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import renrinix.ClearRenriNixJob

/** The messaging SDK's local store: its database jobs run here off the main thread. */
class CordialRepository : DatabaseHolder() {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun execute(job: ClearRenriNixJob) {
        scope.launch { job.clearRenriNix() }
    }
}
