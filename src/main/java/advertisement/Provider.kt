package advertisement

import ads.nativead.AdConfig
import android.app.Application
import com.velvera.common.analytics.CalrolinV3Client
import promotions.PostAdApi
import promotions.PromotionApi

/** What every [BannerAdLoader] reads when it is made; the app sets it once ([Factory.set]). */
class Provider(
    val context: Application,
    val adConfig: AdConfig,
    val postAdService: PostAdApi,
    val internalPromotionService: PromotionApi,
    val calrolinV3Client: CalrolinV3Client,
    val amazonBiddingEnabled: Boolean,
    val asyncBiddingEnabled: () -> Boolean,
) {
    object Factory {
        @Volatile
        private var instance: Provider? = null

        fun set(provider: Provider) {
            instance = provider
        }

        fun get(): Provider =
            instance ?: throw IllegalStateException("The ads Provider is set by the app before the first BannerAdLoader")
    }
}
