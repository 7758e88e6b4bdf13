/*
 * Base for repositories that run suspend work in their own coroutine scope. Construction creates
 * the CordialService and DatabaseHelper singletons if absent, so every subclass shares one helper
 * built from the service's context. launchTask and launch start coroutines whose context pairs the
 * current parentJob with the CoroutineDispatcher taken from the shared RepositoryDispatcher.
 */
package app.cordial3

import cordial2.CordialService
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import storage.DatabaseHelper

abstract class CordialBaseRepository : CoroutineScope {
    /**
     * Replaced by launchTask once it completes, because a completed parent cannot run new child
     * coroutines.
     */
    private var parentJob = Job()

    val dbHelper: DatabaseHelper

    init {
        if (CordialService.instance == null) {
            CordialService.instance = CordialService()
        }
        val context = (CordialService.instance as CordialService).context
        // The lock makes the null check and the creation one step, so concurrent constructions
        // build only one helper.
        dbHelper = synchronized(DatabaseHelper) {
            if (DatabaseHelper.instance == null) {
                DatabaseHelper.instance = DatabaseHelper(context)
            }
            DatabaseHelper.instance as DatabaseHelper
        }
    }

    fun launchTask(block: suspend () -> Unit) {
        // The coroutineContext getter reads parentJob on every access, so the launch below picks
        // up the fresh job.
        if (parentJob.isCompleted) {
            parentJob = Job()
        }
        (this as CoroutineScope).launch {
            block()
        }
    }

    /** The same helper, under the name the SDK's jobs read. */
    val database: DatabaseHelper? get() = dbHelper

    /** Runs a compiled suspend job of the SDK (a suspend lambda taking its continuation) as [launchTask] does. */
    fun launch(job: (Continuation<Unit>) -> Any?) = launchTask { suspendCoroutineUninterceptedOrReturn<Unit> { job(it) } }

    override val coroutineContext: CoroutineContext
        get() {
            val job = parentJob
            // Shared single-thread dispatcher, created on first use
            if (RepositoryDispatcher.b == null) {
                RepositoryDispatcher.b = RepositoryDispatcher(5, false)
            }
            val dispatcher = RepositoryDispatcher.b as RepositoryDispatcher
            return job + (dispatcher.a as CoroutineDispatcher)
        }
}
