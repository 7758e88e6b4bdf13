/*
 * Matches a loaded custom-format ad to an AdContentType by its customFormatId and acts on it.
 * Mappable types are converted and passed to the listener, vendor types only record an impression,
 * and unmatched ids are destroyed. An Exception raised while mapping is caught, the ad is
 * destroyed and the error is logged.
 */
package advertisement

import ads.nativead.AdContentType
import com.google.android.gms.internal.ads.y20
import logging.Logger2

class CustomTemplateLoadCoroutine(
    private val listener: BannerAdLoader.AdLoadCallback?,
    private val ad: y20,
    private val repository: BannerAdLoader
) {
    suspend operator fun invoke() {
        try {
            // Seven types are checked in this order, and the first whose templateId equals the
            // format id wins; no match gives null, which falls to the else branch.
            val adContentType =
                listOf(
                    AdContentType.Story,
                    AdContentType.Video,
                    AdContentType.Gallery,
                    AdContentType.Quiz,
                    AdContentType.Promoted,
                    AdContentType.Sponsored,
                    AdContentType.Takeover
                ).firstOrNull { ad.customFormatId == it.templateId }

            when (adContentType) {
                is AdContentType.Mappable ->
                    listener?.let {
                        // With a null listener, mapToContent is never called.
                        it.onCustomAdLoaded(adContentType.mapToContent(ad, repository))
                    }
                is AdContentType.Vendor -> {
                    ad.recordImpression()
                    Logger2.debug("Vendor impression has been recorded for custom template id, ${ad.customFormatId}")
                }
                else -> {
                    ad.destroy()
                    throw Throwable(
                        "Unknown Custom Template ID: ${ad.customFormatId} returned from " +
                            "ad request!"
                    )
                }
            }
        } catch (e: Exception) {
            ad.destroy()
            Logger2.debug(
                e,
                "An Error occurred when mapping DFP Template id: ${ad.customFormatId} "
            )
        }
    }
}
