/*
 * Runs when the user picks a billing period. It looks up the product details that the view model's
 * subscription repository holds for that period's product id and starts the billing flow with the
 * first offer. It then publishes a tap event naming the period.
 */
package com.velvera.android.subscriptions

import app.billing.BillingPeriod
import com.android.billingclient.api.BillingFlowParams
import com.velvera.common.analytics.data.ItemType
import com.velvera.common.analytics.data.UnitType
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.UnitData
import logging.Logger
import app.payloads.FeedViewEvent

/**
 * Launches the Google Play billing flow for the chosen subscription and tracks the tap.
 */
class SubscribeAction(
    private val fragment: SubscriptionsFragment,
) : (BillingPeriod) -> Unit {
    override fun invoke(billingPeriod: BillingPeriod) {
        val vm = fragment.viewModel
        val activity = fragment.requireActivity()
        val productId = billingPeriod.productId
        // This is set before any lookup, so the flag is raised even when the flow below never
        // launches.
        vm.purchaseLaunched = true
        val repository = vm.subscriptionRepository
        val productDetails = repository.productDetailsById[productId]
        if (productDetails == null) {
            Logger.tag("GoogleBillingRepository").log("Product details not found for $productId")
        } else {
            // Only the first offer of the product is used. A product with no offers, or with a
            // null offer list, is logged and skipped.
            val offerToken = productDetails.subscriptionOfferDetails?.firstOrNull()?.offerToken
            if (offerToken != null) {
                val productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .setOfferToken(offerToken)
                    .build()
                val billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(listOf(productDetailsParams))
                    .build()
                repository.billingClient.launchBillingFlow(activity, billingFlowParams)
            } else {
                Logger.tag("GoogleBillingRepository").log("No offer token for $productId")
            }
        }

        // Any period other than YEARLY, including monthly, is reported as pay_monthly.
        val subscribeActionName = if (billingPeriod == BillingPeriod.YEARLY) {
            "pay_yearly"
        } else {
            "pay_monthly"
        }
        // The event is published whether or not the billing flow was launched.
        val event = FeedViewEvent(subscribeActionName).apply {
            put(fragment.contextData)
            put(UnitData(UnitType.modal, "membership"))
            put(ItemData(ItemType.button, "member_signup"))
        }
        fragment.events.publish(event)
    }
}
