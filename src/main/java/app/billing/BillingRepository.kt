/*
 * Keeps one Play Billing client for the app's subscriptions and caches product details, formatted
 * prices and the current subscription status in flows. ConnectionStateListener gets setup results.
 * On success it fetches details for each BillingPeriod product and queries owned purchases, and
 * PurchaseQueryCallback turns the answer into a SubscriptionStatus. On failure or disconnect it
 * posts a DeferredRunnable that calls startConnection again, with a growing delay.
 * PurchaseUpdateListener shares the billing client and status flow. queryInProgress is set here
 * and cleared by PurchaseQueryCallback, and the companion instance must be assigned before
 * InstanceHolder is used.
 */
package app.billing

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryProductDetails
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.math.min

class BillingRepository(context: Context) {
    val billingClient: BillingClient
    val connectionListener = ConnectionStateListener()
    /**
     * Set only by ConnectionStateListener; both query methods return at once while it is false.
     */
    private var connected = false
    /**
     * Stops purchase queries from overlapping; it stays true until PurchaseQueryCallback resets it
     * after a response.
     */
    internal var queryInProgress = false
    /**
     * Counts reconnect attempts since the last successful setup; scheduleReconnect stops posting
     * once it passes 15.
     */
    private var retryCount = 0

    /**
     * Delay before the next reconnect; it doubles after each attempt and goes back to 1000 ms on
     * successful setup.
     */
    private var retryDelayMillis: Long = 1000

    val packageName: String

    /**
     * Keyed by productId; later details for the same id replace earlier ones.
     */
    val productDetailsById: MutableMap<String, ProductDetails> = mutableMapOf()

    /**
     * Maps productId to a display price; the whole map is replaced on each change so the StateFlow
     * sees a new value.
     */
    private val formattedPrices: MutableStateFlow<Map<String, String?>> =
        MutableStateFlow(linkedMapOf<String, String?>())
    val formattedPricesFlow: MutableStateFlow<Map<String, String?>> = formattedPrices

    /**
     * A replay of one with DROP_OLDEST means tryEmit never fails, and a new collector receives
     * only the latest status.
     */
    internal val subscriptionStatus: MutableSharedFlow<SubscriptionStatus> =
        MutableSharedFlow(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val subscriptionStatusFlow: MutableSharedFlow<SubscriptionStatus> = subscriptionStatus

    init {
        this.packageName = context.getPackageName()

        val purchaseListener = PurchaseUpdateListener(context, this)
        this.billingClient = BillingClient.newBuilder(context)
            .setListener(purchaseListener)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()

        // Seeds the replay cache so collectors start from not subscribed before any purchase query
        // answers.
        subscriptionStatusFlow.tryEmit(SubscriptionStatus(false, null, null))

    }

    inner class ConnectionStateListener : BillingClientStateListener {
        override fun onBillingSetupFinished(billingResult: BillingResult) {
            // 0 is BillingResponseCode.OK; any other code is handled like a lost connection and
            // retried.
            if (billingResult.responseCode == 0) {
                this@BillingRepository.connected = true
                this@BillingRepository.retryDelayMillis = 1000
                this@BillingRepository.retryCount = 0

                val productDetailsParams = QueryProductDetailsParams.newBuilder()
                    .setProductList(subscriptionProducts)
                    .build()
                // The result code of this callback is ignored; the returned list is copied and
                // cached as given.
                billingClient.queryProductDetailsAsync(productDetailsParams) { _, list ->
                    this@BillingRepository.cacheProductDetails(ArrayList(list))
                }

                this@BillingRepository.queryActiveSubscriptions()
            } else {
                this.scheduleReconnect()
            }
        }

        override fun onBillingServiceDisconnected() {
            this@BillingRepository.connected = false
            // Setup must run again after a disconnect, so this takes the same backoff path as a
            // failed setup.
            this.scheduleReconnect()
        }

        fun scheduleReconnect() {
            // Allows 16 attempts (counts 0 to 15), with delays of 1 s, 2 s, 4 s and so on up to
            // 512 s for the 10th. The next doubling gives 1,024,000 ms, which is capped, so
            // attempts 11 to 16 wait 900,000 ms. Only a successful setup resets the count.
            if (this@BillingRepository.retryCount <= 15) {
                this@BillingRepository.retryCount++
                mainHandler.postDelayed(
                    DeferredRunnable(0, this@BillingRepository, this),
                    this@BillingRepository.retryDelayMillis
                )

                // Exponential backoff, capped at 15 minutes
                this@BillingRepository.retryDelayMillis =
                    min(this@BillingRepository.retryDelayMillis * 2, 900000L)
            }
        }
    }

    object InstanceHolder {
        /**
         * Returns the companion instance; requireNotNull throws IllegalArgumentException when it
         * has not been assigned.
         */
        fun getInstance2(): BillingRepository {
            val inst = instance
            requireNotNull(inst) { "GoogleBillingRepository must be initialized before calling getInstance()" }
            return inst
        }
    }

    data class SubscriptionStatus(
        val isSubscribed: Boolean,
        val productId: String?,
        val purchaseToken: String?
    )

    companion object {
        /**
         * Reconnect attempts are posted to the main thread's looper.
         */
        private val mainHandler = Handler(Looper.getMainLooper())

        private val subscriptionProducts: MutableList<QueryProductDetailsParams.Product> = ArrayList()

        /**
         * Builds one SUBS product entry per BillingPeriod, shared by every details query in this
         * class.
         */
        init {
            for (period in BillingPeriod.all) {
                subscriptionProducts.add(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(period.productId)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()
                )
            }
        }

        var instance: BillingRepository? = null
    }

    /**
     * Every pricing phase writes to the same key, so the price kept is that of the last phase of
     * the last offer. For example, phases "free" then "$4.99" leave "$4.99". Products without
     * subscription offers are cached, but their price entry stays unchanged.
     */
    fun cacheProductDetails(list: ArrayList<ProductDetails>) {
        for (details in list) {
            this.productDetailsById.put(details.productId, details)

            val offers = details.subscriptionOfferDetails
            if (offers != null) {
                for (offer in offers) {
                    for (phase in offer.pricingPhases.pricingPhaseList) {
                        formattedPrices.value = formattedPrices.value
                                .toMutableMap().apply {
                                    this.put(details.productId, phase.formattedPrice)
                                }
                    }
                }
            }
        }
    }

    /**
     * Suspending version of the query made at setup; does nothing while not connected, and a null
     * detail list caches nothing.
     */
    suspend fun queryProductDetails() {
        if (!connected) {
            return
        }

        val params = QueryProductDetailsParams.newBuilder().setProductList(subscriptionProducts).build()
        val result = billingClient.queryProductDetails(params)
        cacheProductDetails(ArrayList(result.productDetailsList.orEmpty()))
    }

    fun queryActiveSubscriptions() {
        if (!connected) {
            return
        }
        if (queryInProgress) {
            return
        }

        // These ids go to the callback, which accepts only purchases of these products.
        val productIds = BillingPeriod.all.map { it.productId }.toSet()

        // Set before the async call so that a second call made before the response returns early.
        queryInProgress = true
        val callback = PurchaseQueryCallback(this, productIds)
        billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
            callback
        )
    }
}
