package app.billing

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.media3.common.o_2
import com.android.billingclient.api.BillingClient
import app.billing.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.c_2
import com.android.billingclient.api.d0_2
import com.android.billingclient.api.d_2
import com.android.billingclient.api.i0_2
import com.android.billingclient.api.l_2
import com.android.billingclient.api.q_2
import com.google.android.gms.internal.play_billing.h2_2
import com.google.android.gms.internal.play_billing.k1_2
import es.a1_2
import es.n0_2
import es.p0_2
import es.z0_2
import app.util3.SharedUtils
import app.util.AndroidUtils
import kotlin.math.min

class BillingRepository(context: Context) {
    val billingClient: c_2
    val connectionListener = ConnectionStateListener()
    private var connected = false
    internal var queryInProgress = false
    private var retryCount = 0

    private var retryDelayMillis: Long = 1000

    val packageName: String

    private val productDetailsById: MutableMap<String, ProductDetails> = mutableMapOf()

    private val formattedPrices: z0_2<Map<String, String?>> =
        a1_2.a(linkedMapOf<String, String?>())
    val formattedPricesFlow: z0_2<Map<String, String?>> = formattedPrices

    internal val subscriptionStatus: n0_2<SubscriptionStatus> = p0_2.a(1, 2)
    val subscriptionStatusFlow: n0_2<SubscriptionStatus> = subscriptionStatus

    init {
        this.packageName = context.getPackageName()

        val purchaseListener = PurchaseUpdateListener(context, this)
        val builder = BillingClient.Builder(context)
        builder.c = purchaseListener
        builder.a = SharedUtils()
        var client: c_2

        if (builder.c == null) {
            throw IllegalArgumentException("Please provide a valid listener for purchases updates.")
        }

        if (builder.a == null) {
            throw IllegalArgumentException("Pending purchases for one-time products must be supported.")
        }

        if (builder.c != null) {
            val service = builder.a
            val listener = builder.c
            if (builder.a()) {
                client = d0_2(service, context, listener)
            } else {
                client = c_2(service, context, listener)
            }
        } else {
            val service = builder.a
            if (builder.a()) {
                client = d0_2(service, context)
            } else {
                client = c_2(service, context)
            }
        }
        this.billingClient = client

        subscriptionStatusFlow.a(SubscriptionStatus(false, null, null))

    }

    inner class ConnectionStateListener : BillingClientStateListener {
        override fun onBillingSetupFinished(billingResult: BillingResult) {
            if (billingResult.responseCode == 0) {
                this@BillingRepository.connected = true
                this@BillingRepository.retryDelayMillis = 1000
                this@BillingRepository.retryCount = 0

                val builder = QueryProductDetailsParams.Builder()
                builder.setProductList(subscriptionProducts)
                val productDetailsParams: QueryProductDetailsParams
                if (builder.a == null) {
                    throw IllegalArgumentException("Product list must be set to a non empty list.")
                }
                productDetailsParams = QueryProductDetailsParams(builder)
                billingClient.d(
                    productDetailsParams,
                    o_2(this@BillingRepository)
                )

                this@BillingRepository.queryActiveSubscriptions()
            } else {
                this.scheduleReconnect()
            }
        }

        override fun onBillingServiceDisconnected() {
            this@BillingRepository.connected = false
            this.scheduleReconnect()
        }

        fun scheduleReconnect() {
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
        private val mainHandler = Handler(Looper.getMainLooper())

        private val subscriptionProducts: MutableList<QueryProductDetailsParams.Product> = ArrayList()

        init {
            for (period in BillingPeriod.all) {
                val builder = QueryProductDetailsParams.Product.Builder()
                builder.a = period.productId
                builder.b = "subs"
                subscriptionProducts.add(QueryProductDetailsParams.Product(builder))
            }
        }

        var instance: BillingRepository? = null
    }

    fun cacheProductDetails(list: ArrayList<ProductDetails>) {
        for (details in list) {
            this.productDetailsById.put(details.productId, details)

            val offers = details.subscriptionOfferDetails
            if (offers != null) {
                for (offer in offers) {
                    for (phase in offer.pricingPhases.pricingPhaseList) {
                        formattedPrices.j(
                            null,
                            formattedPrices.getValue()
                                .toMutableMap().apply {
                                    this.put(details.productId, phase.formattedPrice)
                                }
                        )
                    }
                }
            }
        }
    }

    suspend fun queryProductDetails() {
        if (!connected) {
            return
        }

        val builder = QueryProductDetailsParams.Builder()
        builder.setProductList(subscriptionProducts)

        val params: QueryProductDetailsParams
        if (builder.a != null) {
            params = QueryProductDetailsParams(builder)

            val defer = AndroidUtils.createBooleanState()
            val listener = d_2()
            listener.a = defer
            billingClient.d(
                params,
                listener
            )

            cacheProductDetails((defer.await() as ProductDetailsResult).productDetailsList as ArrayList<ProductDetails>)
        } else {
            throw IllegalArgumentException("Product list must be set to a non empty list.")
        }

    }

    fun queryActiveSubscriptions() {
        if (!connected) {
            return
        }
        if (queryInProgress) {
            return
        }

        val productIds = BillingPeriod.all.map { it.productId }.toSet()

        queryInProgress = true
        val client = billingClient
        val callback = PurchaseQueryCallback(this, productIds)
        // Each failure path reports an empty purchase list to the callback
        if (!client.b()) {
            val result = i0_2.k
            client.t(2, 9, result)
            callback.onQueryPurchasesResponse(result, k1_2.e)
            return
        }
        if (TextUtils.isEmpty("subs")) {
            h2_2.f("BillingClient", "Please provide a valid product type.")
            val result = i0_2.f
            client.t(50, 9, result)
            callback.onQueryPurchasesResponse(result, k1_2.e)
            return
        }
        if (c_2.f(q_2(client, callback), 30000L, l_2(0, client, callback), client.r(), client.j()) == null) {
            val result = client.g()
            client.t(25, 9, result)
            callback.onQueryPurchasesResponse(result, k1_2.e)
        }
    }
}
