/*
 * Turns the answer to the owned-subscription query into one SubscriptionStatus and acknowledges
 * matching purchases that are not yet acknowledged. A purchase counts when its state is not 4, one
 * of its products is in the id set and its JSON packageName matches. queryInProgress is released
 * whatever the result code.
 */
package app.billing

import app.billing.BillingRepository.SubscriptionStatus
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.PurchasesResponseListener
import org.json.JSONObject

internal class PurchaseQueryCallback(
    private val repository: BillingRepository,
    private val productIds: Set<String>
) : PurchasesResponseListener {
    override fun onQueryPurchasesResponse(result: BillingResult, purchases: MutableList<Purchase>) {
        if (result.responseCode == 0) {
            var purchaseId: String? = null
            var accepted = false
            var token: String? = null

            for (purchase in purchases) {
                // A missing purchaseState defaults to 1 and counts; a value of 4 maps to 2 and the
                // purchase is skipped.
                val isPurchased = (if (JSONObject(purchase.originalJson).optInt("purchaseState", 1) != 4) 1 else 2) == 1
                if (isPurchased) {
                    for (productId in purchase.products) {
                        if (productIds.contains(productId)) {
                            val json = JSONObject(purchase.originalJson)

                            val belongsToApp = json.optString("packageName") == repository.packageName
                            if (belongsToApp) {
                                // When several purchases match, the token and product id of the
                                // last one are reported.
                                token = purchase.purchaseToken

                                // A missing acknowledged field reads as true, so no acknowledge
                                // request is sent.
                                val acknowledged = json.optBoolean("acknowledged", true)
                                if (!acknowledged) {
                                    val ack = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                                    repository.billingClient.acknowledgePurchase(ack) { }
                                }
                                purchaseId = productId
                                accepted = true
                            }
                        }
                    }
                }
            }

            // Emitted even when nothing matches, reporting not subscribed with null id and token
            // and replacing the previous status; non-OK results emit nothing.
            repository.subscriptionStatus.tryEmit(
                SubscriptionStatus(accepted, purchaseId, token)
            )
        }

        repository.queryInProgress = false
    }
}
