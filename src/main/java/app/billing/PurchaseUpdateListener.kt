/*
 * Handles Play Billing purchase updates for the subscription products in BillingPeriod. A product
 * counts when it is one of those ids and the purchase JSON packageName matches the app's. If such
 * a purchase is unacknowledged and its state is not 4, it is logged, reported as subscribed on the
 * repository's status flow and then acknowledged. The result code is not checked, a null purchase
 * list does nothing, and already acknowledged purchases emit nothing.
 */
package app.billing

import android.content.Context
import app.billing.BillingRepository.SubscriptionStatus
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.PurchasesUpdatedListener
import org.json.JSONObject
import logging.Logger2

class PurchaseUpdateListener internal constructor(
    private val context: Context,
    private val repository: BillingRepository
) : PurchasesUpdatedListener {
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        val validIds = BillingPeriod.all.map { p: BillingPeriod -> p.productId }.toSet()

        if (purchases != null) {
            for (purchase in purchases) {
                for (productId in purchase.products) {
                    if (validIds.contains(productId)) {
                        val json = JSONObject(purchase.originalJson)

                        val belongsToApp = json.optString("packageName") == context.getPackageName()
                        if (belongsToApp) {
                            val acknowledged = json.optBoolean("acknowledged", true)
                            val isPurchased = (if (json.optInt("purchaseState", 1) != 4) 1 else 2) == 1
                            // A missing acknowledged field counts as acknowledged and skips the
                            // purchase, while a missing purchaseState defaults to 1 and passes; a
                            // state of 4 maps to 2 and fails.
                            if (!acknowledged && isPurchased) {
                                Logger2.tag("GoogleBillingRepository").log(
                                    "User is subscribed to " + productId
                                )

                                // Emitted before acknowledging, so collectors learn of the
                                // subscription even if the acknowledge fails.
                                repository.subscriptionStatus.tryEmit(
                                    SubscriptionStatus(true, productId, purchase.purchaseToken)
                                )

                                val token = purchase.purchaseToken

                                val ack = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build()
                                // The acknowledge result is ignored, so a failure leaves no trace
                                // here.
                                repository.billingClient.acknowledgePurchase(ack) { }
                            }
                        }
                    }
                }
            }
        }
    }
}
