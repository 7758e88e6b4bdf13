/*
 * Maps the named assets of a display native ad onto AdData, with an image as its media. The card
 * description serves as title, body and headline, and defaults to an empty string.
 */
package ads.nativead

import app.ads.AdData
import app.ads.getImageUrl
import app.ads.getString
import com.google.android.gms.internal.ads.y20

class DisplayAdParser(private val ad: y20) {
    fun parse(): AdData {
        val aspectRatio = ad.getString("aspect_ratio").let {
            // Falls back to "1:1" when the asset is missing or does not split into exactly two
            // parts on ":". For example, "16:9" is kept, while "16" or "4:3:2" become "1:1". The
            // result is then prefixed with "H,".
            if (it == null || it.split(":").size != 2) {
                "1:1"
            } else {
                it
            }
        }
        val aspectRatioClass = "H,$aspectRatio"

        val creativeId = ad.getString("creative_id")!!
        val ctaLinkOut = ad.getString("cta_link_out")!!
        val ctaText = ad.getString("cta_text")
        val disclosureText = ad.getString("disclosure_text")
        val brandAvatar = ad.getImageUrl("brand_avatar")
        val brandName = ad.getString("brand_name")!!
        val cardDescription = ad.getString("card_description") ?: ""
        val assetImageUrl = ad.getString("asset_image_url")!!
        val media = AdData.MediaContent.ImageMedia(assetImageUrl)

        return AdData(
            nativeAd = ad,
            aspectRatio = aspectRatioClass,
            title = cardDescription,
            body = cardDescription,
            ctaText = ctaText,
            sponsorLabel = disclosureText,
            sponsorImageUrl = brandAvatar,
            advertiserName = brandName,
            headline = cardDescription,
            media = media,
        )
    }
}
