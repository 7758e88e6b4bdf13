/*
 * Reads the named text and image assets of a native ad into an AwarenessAd. It fails with a
 * NullPointerException when any of the four assets asserted with !! is missing.
 */
package ads.nativead

import app.ads.AwarenessAd
import app.ads.getImageUrl
import app.ads.getString
import com.google.android.gms.internal.ads.y20

class AwarenessAdParser(private val ad: y20) {
    fun parse(): AwarenessAd {
        val advertiserImage = ad.getImageUrl("AdvertiserImage")
        val backgroundColor = ad.getString("BackgroundColor")!!
        val backgroundTextColor = ad.getString("BackgroundTextColor")!!
        val buzzId = ad.getString("BuzzID")
        val clickthroughUrl = ad.getString("AccessibleClickthroughURL")!!
        // Disclosure is shown only when ShowDisclosure reads exactly "visible". Any other value,
        // or a missing asset, leaves disclosureText null even if DisclosureText is set.
        val disclosed = ad.getText("ShowDisclosure")?.toString() == "visible"
        // A missing DisclosureText leaves the disclosure text null.
        val disclosureText = if (disclosed) ad.getText("DisclosureText")?.toString() else null
        val headline = ad.getString("Headline")!!
        val mainImage = ad.getImageUrl("MainImage")
        val orderId = ad.getString("order_id")

         return AwarenessAd(
            ad = ad,
            advertiserImage = advertiserImage,
            backgroundColor = backgroundColor,
            backgroundTextColor = backgroundTextColor,
            clickthroughUrl = clickthroughUrl,
            disclosureText = disclosureText,
            mainImage = mainImage,
            headline = headline,
        )}
    }
