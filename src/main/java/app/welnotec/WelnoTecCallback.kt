package app.welnotec

import app.logging.CordialLog
import app.misc.DisposeAction
import listeners.ResponseListener

class WelnoTecCallback(
    val cache: WelnoTecCache,
    val completion: CompletionCallback,
    val pendingOrders: ArrayList<WelnoTecItem>
) : ResponseListener {
    /**
     * Clears the order tables through the repository of the completion's cache rather than the
     * `cache` field, then clears the shared sending flag.
     */
    override fun onSuccess(response: String) {
        val repository = completion.cache.welnoTecRepository
        repository.launchTask {
            repository.database?.writableDatabase?.run {
                delete("contactcartorder", null, null)
                delete("contactordercartitems", null, null)
            }
        }
        CordialLog.info("Contact order requests sent, clearing contact order cache")
        WelnoTecState.inProgress.set(false)
        completion.complete()
    }

    /**
     * Failure only completes and logs; the order tables are left as they are.
     */
    override fun onFailure(response: String) {
        completion.complete()
        CordialLog.error("Failed to send contact order due to the error: $response")
    }

    /**
     * Pending orders and the dispose action go to saveOrdersToCache, which logs, disposes and then
     * completes.
     */
    override fun onError(error: String, dispose: DisposeAction) {
        val message = "Failed to sending contact order due to the error: $error. Saving contact orders to the cache"
        WelnoTecCache.saveOrdersToCache(cache, completion, pendingOrders, message, dispose)
    }
}
