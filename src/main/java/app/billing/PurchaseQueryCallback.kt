package app.billing

import androidx.compose.animation.k_2
import app.billing.BillingRepository.SubscriptionStatus
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.a_2

internal class PurchaseQueryCallback(
    private val repository: BillingRepository,
    private val productIds: Set<String>
) {
    fun onQueryPurchasesResponse(result: BillingResult, purchases: List<Purchase>) {
        if (result.responseCode == 0) {
            var purchaseId: String? = null
            var accepted = false
            var token: String? = null

            for (purchase in purchases) {
                val isPurchased = (if (purchase.c.optInt("purchaseState", 1) != 4) 1 else 2) == 1
                if (isPurchased) {
                    for (productId in purchase.a()) {
                        if (productIds.contains(productId)) {
                            val json = purchase.c

                            val belongsToApp = json.optString("packageName") == repository.packageName
                            if (belongsToApp) {
                                token = purchase.purchaseToken

                                val acknowledged = json.optBoolean("acknowledged", true)
                                if (!acknowledged) {
                                    val ack = a_2()
                                    ack.a = purchase.purchaseToken
                                    repository.billingClient.a(ack, k_2())
                                }
                                purchaseId = productId
                                accepted = true
                            }
                        }
                    }
                }
            }

            repository.subscriptionStatus.a(
                SubscriptionStatus(accepted, purchaseId, token)
            )
        }

        repository.queryInProgress = false
    }
}
