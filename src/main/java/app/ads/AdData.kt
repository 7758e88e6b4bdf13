/*
 * Holds the text, sponsor and media fields of one native ad, and passes the ad itself on to
 * AdModel.
 */
package app.ads

import com.google.android.gms.internal.ads.y20

class AdData(
    nativeAd: y20,
    val aspectRatio: String,
    title: String?,
    val body: String?,
    val ctaText: String?,
    val sponsorLabel: String?,
    val sponsorImageUrl: String?,
    val advertiserName: String?,
    val headline: String?,
    val media: MediaContent?,
) : AdModel(nativeAd) {
    /**
     * DisplayAdapter shows ImageMedia through its image view and VideoMedia through a MediaView
     * placed in the media container.
     */
    sealed class MediaContent {
        class ImageMedia(val url: String?) : MediaContent()
        class VideoMedia(val mediaContent: com.google.android.gms.ads.MediaContent?) : MediaContent()
    }
}
