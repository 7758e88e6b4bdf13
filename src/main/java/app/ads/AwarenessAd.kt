package app.ads

import com.google.android.gms.internal.ads.y20

/**
 * An awareness ad of the feed ([ads.nativead.AwarenessAdParser] reads it off the native ad): a main
 * image over a band of the advertiser's colours with its logo, headline and disclosure; a click
 * opens [clickthroughUrl]. [AwarenessAdapter] reads the fields under the cell's names.
 */
class AwarenessAd(
    ad: y20,
    advertiserImage: String?,
    backgroundColor: String?,
    backgroundTextColor: String?,
    val clickthroughUrl: String,
    disclosureText: String?,
    mainImage: String?,
    headline: String?,
) : AdModel(ad) {
    val imageUrl = mainImage
    val sponsorImageUrl = advertiserImage
    val backgroundColor = backgroundColor
    val textColor = backgroundTextColor
    val title = headline
    val disclosure = disclosureText
}
