package i2

import ads.nativead.AdPlacement
import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Amazon bids for a placement: both slots of the placement's format are asked at once, and the
 * targeting of each bid that comes back goes on the ad request. A failed bid adds nothing.
 */
class BidStore {
    suspend fun loadBids(
        first: DTBAdRequest,
        second: DTBAdRequest,
        placement: AdPlacement,
        requestBuilder: AdManagerAdRequest.Builder,
    ) = coroutineScope {
        val sizes = placement.format.amazonSizes()
        first.setSizes(sizes[0])
        second.setSizes(sizes[1])
        listOf(async { bid(first) }, async { bid(second) }).awaitAll().filterNotNull().forEach { response ->
            response.defaultDisplayAdsRequestCustomParams.forEach { (key, values) ->
                values.forEach { requestBuilder.addCustomTargeting_2(key, it) }
            }
        }
    }

    private suspend fun bid(request: DTBAdRequest): DTBAdResponse? = suspendCoroutine { continuation ->
        request.loadAd(object : DTBAdCallback {
            override fun onFailure(adError: AdError) = continuation.resume(null)
            override fun onSuccess(dtbAdResponse: DTBAdResponse) = continuation.resume(dtbAdResponse)
        })
    }
}
