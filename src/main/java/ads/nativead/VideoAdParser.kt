/*
 * Maps the named assets of a video native ad onto AdData, wrapping the ad's own media content as
 * video media instead of an image URL.
 */
package ads.nativead

import app.ads.AdData
import app.ads.getImageUrl
import app.ads.getString
import com.google.android.gms.internal.ads.y20

class VideoAdParser(private val ad: y20) {
    fun parse(): AdData {
        // creative_id, cta_link_out, brand_name and video_name must be present, or parsing stops
        // with a NullPointerException. The CTA text, disclosure text and brand avatar are read
        // without that check.
        val creativeId = ad.getString("creative_id")!!
        val ctaLinkOut = ad.getString("cta_link_out")!!
        val ctaText = ad.getString("cta_text")
        val disclosureText = ad.getString("disclosure_text")
        val brandAvatar = ad.getImageUrl("brand_avatar")
        val brandName = ad.getString("brand_name")!!
        val videoName = ad.getString("video_name")!!
        val mediaContent = ad.mediaContent.let {
            AdData.MediaContent.VideoMedia(it)
        }
        // The aspect ratio is fixed for video rather than read from the ad. video_name fills the
        // headline.
        return AdData(
            nativeAd = ad,
            aspectRatio = "W,4:3",
            title = videoName,
            body = videoName,
            ctaText = ctaText,
            sponsorLabel = disclosureText,
            sponsorImageUrl = brandAvatar,
            advertiserName = brandName,
            headline = videoName,
            media = mediaContent,
        )
    }
}
