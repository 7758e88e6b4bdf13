package ads.nativead

import advertisement.BannerAdLoader
import app.ads.getString
import com.google.android.gms.internal.ads.y20

class PostAdParser(
    private val ad: y20,
    private val adService: BannerAdLoader,
) {

    /**
     * Requires ad_buzz_url. An empty buzzes list fails at index 0 before the final throw.
     */
    suspend fun parse(): Nothing {
        val buzzUrl = ad.getString("ad_buzz_url")!!
        val postAdResponse = adService.fetchAdInfo(buzzUrl)
        postAdResponse.buzzes[0].buzz
        // No post ad is built from the buzz; parsing always ends in an exception.
        throw NullPointerException()
    }
}
