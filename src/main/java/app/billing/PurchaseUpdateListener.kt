package app.billing

import android.content.Context
import androidx.browser.trusted.h_2
import androidx.compose.animation.k_2
import app.billing.BillingRepository.SubscriptionStatus
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.a_2
import logging.Logger2

class PurchaseUpdateListener internal constructor(
    private val context: Context,
    private val repository: BillingRepository
) {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        val validIds = BillingPeriod.all.map { p: BillingPeriod -> p.productId }.toSet()

        if (purchases != null) {
            for (purchase in purchases) {
                for (productId in purchase.a()) {
                    if (validIds.contains(productId)) {
                        val json = purchase.c

                        val belongsToApp = json.optString("packageName") == context.getPackageName()
                        if (belongsToApp) {
                            val acknowledged = json.optBoolean("acknowledged", true)
                            val isPurchased = (if (json.optInt("purchaseState", 1) != 4) 1 else 2) == 1
                            if (!acknowledged && isPurchased) {
                                Logger2.tag("GoogleBillingRepository").log(
                                    h_2.a("User is subscribed to ", productId)
                                )

                                repository.subscriptionStatus.a(
                                    SubscriptionStatus(true, productId, purchase.purchaseToken)
                                )

                                val token = purchase.purchaseToken

                                val ack = a_2()
                                ack.a = token
                                repository.billingClient.a(ack, k_2())
                            }
                        }
                    }
                }
            }
        }
    }
}
