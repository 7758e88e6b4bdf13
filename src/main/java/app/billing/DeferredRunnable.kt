/*
 * Runnable posted to a Handler that acts according to kind. 0 restarts the billing connection with
 * the given listener, and any other value passes the controller and view to the controller class's
 * static u method. A target or argument of the wrong type throws ClassCastException.
 */
package app.billing

import android.view.View
import com.amazon.device.ads.DTBAdMRAIDBannerController

internal class DeferredRunnable(
    val kind: Int,
    val target: Any,
    val argument: Any
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val repository = target as BillingRepository
                val listener = argument as BillingRepository.ConnectionStateListener
                repository.billingClient.startConnection(listener)
            }

            else -> {
                val controller = target as DTBAdMRAIDBannerController
                val view = argument as View
                DTBAdMRAIDBannerController.u(controller, view)
            }
        }
    }
}
