package ads.nativead

import android.os.Bundle

/**
 * How the app asks for ads: the ad server and language of the unit paths, the A/B test label, the
 * consent extras (none while consent is given, null while it is unknown), the custom formats and
 * whether banners may be requested.
 */
class AdConfig(
    val dfpServerType: DfpServerType,
    val language: String,
    val abTest: String?,
    val consentExtras: List<ConsentExtra>?,
    val customFormats: Set<AdContentType>,
    val bannersEnabled: Boolean,
) {
    /** One network extra sent with each request, e.g. "npa" = "1" for non-personalised ads. */
    class ConsentExtra(val key: String, val value: String) {
        fun toBundle() = Bundle().apply { putString(key, value) }
    }
}
