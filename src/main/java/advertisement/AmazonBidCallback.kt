package advertisement

import ads.nativead.AdRequestUrl
import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdUtil
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import logging.Logger2

/**
 * Amazon bid callback, used to configure the ad manager request when a price is received
 *
 * @property repository [BannerAdLoader] class used to configure builder using various states
 * if it received a price bid from the Amazon SDK or not
 * @property adRequest The AdManagerAdRequest that will be used to make the call that finally fetches
 * the DFP ad
 * @property slotConfig The slot request data that will be used to make the ad manager fetch
 * @property callback The call back instance used to pass the final [Any] result that
 * is returned from the completed ad manager fetch
 */
internal class AmazonBidCallback (
    private val repository: BannerAdLoader,
    private val adRequest: com.google.android.gms.ads.f.a_2,
    private val slotConfig: AdRequestUrl,
    private val callback: BannerAdLoader.AdLoadCallback?
    ) : DTBAdCallback {

    /**
     * A failed bid still loads the ad. A plain builder carries no Amazon targeting, so the request
     * goes ahead without a price.
     */
    override fun onFailure(adError: AdError) {

        Logger2.error("Amazon AdError: ${adError.message}")
        val builder = AdManagerAdRequest.Builder()
        repository.configureAndLoad(adRequest, builder, slotConfig, callback)
    }

    override fun onSuccess(dtbAdResponse: DTBAdResponse) {
        Logger2.debug("Amazon bid returned successfully")
        // Building from the bid response puts the Amazon price on the ad manager request. Both
        // success and failure then go through the same configureAndLoad call.
        val builder = DTBAdUtil.INSTANCE.createAdManagerAdRequestBuilder(dtbAdResponse)
        repository.configureAndLoad(adRequest, builder, slotConfig, callback)
    }
}
