/*
 * Builds the advertising services once, at construction. If the app container supplies a non-empty
 * Amazon app id, it registers the Amazon SDK, sets MRAID versions, policy, testing mode and a
 * privacy value, then marks amazonInitialized. It then creates PostAdApi and PromotionApi from two
 * separately built a0_2.b_2 instances that share the given OkHttpClient. The constructor stores
 * itself in the companion field, so Provider.getInstance works only after a module has been
 * constructed.
 */
package advertisement

import ads.nativead.AdConfiguration
import app.ui2.SupplierGetter
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.MRAIDPolicy
import com.velvera.android.AppModule
import com.velvera.android.BuzzFeedApplication
import com.velvera.common.analytics.CalrolinV3Client
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import environment.ApiEnvironment
import ku.a0_2
import okhttp3.OkHttpClient
import promotions.PostAdApi
import promotions.PromotionApi

/**
 * AdvertisementModule holds the ad configuration, the application and the ad services.
 * A Singleton instance of this module can be obtained by calling AdvertisementModule.Provider.getInstance()
 */
class AdvertisementModule(
    private val networkModule: SupplierGetter,
    val configuration: AdConfiguration,
    val application: BuzzFeedApplication,
    networkClient: OkHttpClient,
    urlHolder: ApiEnvironment,
    appContainer: AppModule.AppContainer,
    val analyticsClient: CalrolinV3Client
) {
    val adService: PostAdApi

    val promotionService: PromotionApi

    var amazonInitialized = false

    companion object {
        private var instance: AdvertisementModule? = null
    }

    init {
        val amazonAppHash = appContainer.amazonAppId

        // A null or empty id skips all Amazon setup, so amazonInitialized stays false.
        if (amazonAppHash != null && amazonAppHash.isNotEmpty()) {
            AdRegistration.getInstance(amazonAppHash, application)
            AdRegistration.setMRAIDSupportedVersions(arrayOf("1.0", "2.0", "3.0"))
            AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM)
            AdRegistration.enableTesting(configuration.amazonTestingEnabled)
            // Register the US privacy string with the Amazon SDK
            val googleOrg = c0.b_2.IAB_CCPA_US_PRIVACY
            val usPrivacyValString = "IABUSPrivacy_String"
            a0.e.a(googleOrg, usPrivacyValString)
            // A RuntimeException from this put is reported at FATAL level instead of propagating,
            // so construction goes on and amazonInitialized is still set to true.
            try {
                a0.a_2.a.put("us_privacy", usPrivacyValString)
            } catch (error: RuntimeException) {
                f0.a_2.b(
                    g0.b_2.FATAL,
                    g0.c_2.EXCEPTION,
                    "API failure:setPrivacyString",
                    error
                )
            }
            amazonInitialized = true
        }

        val adServiceBuilder = a0_2.b_2()
        // The post ad service is given a fixed localhost URL, while the promotion service below
        // takes urlHolder.baseUrl; both use the same networkClient.
        adServiceBuilder.b("http://localhost/")
        val gson: Gson = GsonBuilder().create()
        if (gson == null) throw NullPointerException("gson == null")
        adServiceBuilder.d.add(lu.a_2(gson))
        adServiceBuilder.d(networkClient)

        adService = adServiceBuilder.c().b(PostAdApi::class.java)

        val promotionServiceBuilder = a0_2.b_2()
        val gson1: Gson = GsonBuilder().create()
        if (gson1 == null) throw NullPointerException("gson == null")
        promotionServiceBuilder.d.add(lu.a_2(gson1))
        promotionServiceBuilder.b = networkClient
        promotionServiceBuilder.b(urlHolder.baseUrl)

        promotionService = promotionServiceBuilder.c().b(PromotionApi::class.java)
        // Assigned last, after both services exist; each new construction replaces the previously
        // stored instance.
        instance = this
    }
    object Provider {
        /**
         * Throws IllegalArgumentException when no module has been constructed yet.
         */
        fun getInstance(): AdvertisementModule {
            return instance
                ?: throw IllegalArgumentException(
                    "AdvertisementModule must be initialized by calling " +
                        "AdvertisementModule.initialize"
                )
        }
    }
}
