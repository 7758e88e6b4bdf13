package app.welnotec

import app.cart.ClearCartTablesCoroutine
import app.callback.CompletionCallback
import app.database.ContactOrderState
import app.logging.SdkLogger
import app.misc.DisposeAction
import app.network.ResponseListener

class WelnoTecCallback(
    val cache: WelnoTecCache,
    val completion: CompletionCallback,
    val pendingOrders: ArrayList<WelnoTecModel>
) : ResponseListener {
    /**
     * Clears the cart tables through the repository of the completion's cache rather than the
     * `cache` field, then clears the shared sending flag.
     */
    override fun onSuccess(response: String) {
        val repository = (completion.getCache() as WelnoTecCache).welnoTecRepository
        repository.clearCartTables(
            ClearCartTablesCoroutine(
                repository,
                null
            )
        )
        SdkLogger.info("Contact order requests sent, clearing contact order cache")
        ContactOrderState.sending.set(false)
    }

    /**
     * Failure only completes and logs; the cart tables and the sending flag are left as they are.
     */
    override fun onFailure(response: String) {
        completion.complete()
        SdkLogger.error("Failed to send contact order due to the error: $response")
    }

    /**
     * Pending orders and the dispose action go to saveOrdersToCache, which logs, disposes and then
     * completes.
     */
    override fun onError(error: String, dispose: DisposeAction?) {
        val message = "Failed to sending contact order due to the error: $error. Saving contact orders to the cache"
        WelnoTecCache.saveOrdersToCache(cache, completion, pendingOrders, message, dispose)
    }
}
