package advertisement

import ads.nativead.AdRequestUrl
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdUtil
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlin.coroutines.suspendCoroutine
import logging.Logger2

/**
 * Requests two Amazon bids at once and configures the ad manager request with
 * the bid that returned the higher price.
 *
 * @property priceRequest The amazon bid request that gets locally initialized
 * @property slotConfig The slot request data that will be used to make the ad manager fetch
 * @property secondPriceRequest  The amazon bid request that gets locally initialized
 * @property repository [BannerAdLoader] class used to configure builder using various states
 * if it received a price bid from the Amazon SDK or not
 * @property adRequest The AdManagerAdRequest that will be used to make the call that finally fetches
 * the DFP ad
 * @property callback The call back instance used to pass the final [Any] result that
 * is returned from the completed ad manager calls
 */
internal class MultipleAmazonRequestsCoroutine(
    private val priceRequest: DTBAdRequest,
    private val slotConfig: AdRequestUrl,
    private val secondPriceRequest: DTBAdRequest,
    private val repository: BannerAdLoader,
    private val adRequest: com.google.android.gms.ads.f.a_2,
    private val callback: BannerAdLoader.AdLoadCallback
) {

    /**
     * amazonSizes() must return at least two entries. Index 0 belongs to the first request and
     * index 1 to the second, and the same indices are reused when reading price points.
     */
    suspend operator fun invoke() {
        // Set the slot sizes on each Amazon bid request
        priceRequest.setSizes(slotConfig.location.format.amazonSizes()[0])
        secondPriceRequest.setSizes(slotConfig.location.format.amazonSizes()[1])

        // coroutineScope waits for both bids, which run concurrently. A failed bid resumes with
        // null rather than throwing, so one failure does not cancel the other.
        val result = coroutineScope {
            // Make two Amazon async bid requests
            val bidRequest1 = async {
                BidRequestCoroutine(
                    repository,
                    priceRequest
                ).invoke()
            }

            val bidRequest2 = async {
                SecondBidRequestCoroutine(
                    repository,
                    secondPriceRequest
                ).invoke()
            }
            Pair(bidRequest1.await(), bidRequest2.await())
        }
        val (price1, price2) = result
        // No bids loads without Amazon targeting, two bids picks the higher price, and a single
        // bid is used as is.
        val builder: AdManagerAdRequest.Builder = when {
            price1 == null && price2 == null -> {
                AdManagerAdRequest.Builder()
            }
            price1 != null && price2 != null -> {
                // Find the slot with the higher price and create the DFP ad with that slot data
                try {
                    // The price is the part before the first "p", so "5p1" parses to 5. Any string
                    // whose leading part is not an integer throws, and the catch falls back to an
                    // untargeted builder.
                    val winningPrice =
                        Integer.parseInt(
                            price1.getPricePoints(
                                slotConfig.location.format.amazonSizes()[0]
                            ).split("p")
                                .first()
                        )
                    val secondWinningPrice =
                        Integer.parseInt(
                            price2.getPricePoints(
                                slotConfig.location.format.amazonSizes()[1]
                            ).split("p")
                                .first()
                        )
                    // On equal prices the second bid wins.
                    if (winningPrice > secondWinningPrice) {
                        DTBAdUtil.INSTANCE.createAdManagerAdRequestBuilder(
                            price1
                        )
                    } else {
                        DTBAdUtil.INSTANCE.createAdManagerAdRequestBuilder(
                            price2
                        )
                    }
                } catch (exception: Exception) {
                    Logger2.debug(exception, "Error when parsing for price")
                    AdManagerAdRequest.Builder()
                }
            }
            else -> {
                // Exactly one price is non-null here, because the both-null and both-present cases
                // are handled above.
                val hasPrice = price1 ?: price2
                DTBAdUtil.INSTANCE.createAdManagerAdRequestBuilder(hasPrice)
            }
        }
        repository.configureAndLoad(adRequest, builder, slotConfig, callback)
    }

    class BidRequestCoroutine(
        private val repository: BannerAdLoader,
        private val request: DTBAdRequest
    ) {
        /**
         * Suspends until the callback resumes the continuation. A null result means the bid
         * failed.
         */
        suspend operator fun invoke(): DTBAdResponse? = suspendCoroutine { continuation ->
            request.loadAd(
                ContinuationAdCallback(
                    continuation
            ))
        }
    }

    class SecondBidRequestCoroutine(
        private val repository: BannerAdLoader,
        private val request: DTBAdRequest
    ) {
        suspend operator fun invoke(): DTBAdResponse? = suspendCoroutine { continuation ->
            request.loadAd(
                ContinuationAdCallback(
                    continuation
            ))
        }
    }
}
