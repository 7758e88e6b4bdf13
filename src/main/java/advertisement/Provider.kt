package advertisement

import ads.nativead.AdConfig
import ads.nativead.AdContentType
import ads.nativead.DfpServerType
import converters.ConverterSetup
import okhttp3.OkHttpClient
import retrofit2.Retrofit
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

        /**
         * The app's ad setup: production ad server in the edition's language, banners on, the custom
         * formats of the unit kinds that ask for a template, no consent extras; the post-ad and promotion
         * services on [httpClient] (promotions from [baseUrl]); no Amazon bidding (the app has no Amazon app id).
         */
        fun create(application: Application, language: String, httpClient: OkHttpClient, baseUrl: String, calrolin: CalrolinV3Client): Provider {
            fun retrofit(url: String) = Retrofit.Builder().apply { ConverterSetup.install(this) }.client(httpClient).baseUrl(url).build()
            return Provider(
                application,
                AdConfig(
                    DfpServerType.BUZZFEED_DEFAULT, language, null, emptyList(),
                    setOf(AdContentType.Awareness, AdContentType.Promo, AdContentType.PromoFeed, AdContentType.PromoInline, AdContentType.TopBottom),
                    true,
                ),
                retrofit("http://localhost/").create(PostAdApi::class.java),
                retrofit(baseUrl).create(PromotionApi::class.java),
                calrolin,
                false,
            ) { false }
        }

        fun get(): Provider =
            instance ?: throw IllegalStateException("The ads Provider is set by the app before the first BannerAdLoader")
    }
}
