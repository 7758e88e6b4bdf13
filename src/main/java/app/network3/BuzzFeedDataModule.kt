package app.network3

import android.app.Application
import android.net.Uri
import apiconfig.ApiUrls
import apiconfig.AppConfig
import apiconfig.Endpoints
import apiconfig.Environment
import apiconfig.RelatedUrls
import apiconfig.SearchUrls
import apiconfig.ServerSettings
import app.auth.Auth0Config
import app.flags.FlagsInterceptor
import app.welbevel.ExperimentManager
import calrolin.EventConfig
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Holds the API clients for the repositories, which read it from [instance]. The Application
 * calls [initialize] once at start; every base URL is the server setting ([ServerSettings]).
 */
class BuzzFeedDataModule(val application: Application, val clients: ApiClients) {

    val apiClients: ApiClients get() = clients

    /** The article responses kept in memory (DetailRepository). */
    val dataCache = app.data.cache.ResponseCache()

    companion object {
        @JvmStatic
        @Volatile
        var instance: BuzzFeedDataModule? = null
            private set

        /** The module made by [initialize]. */
        @JvmStatic
        fun get(): BuzzFeedDataModule = instance ?: throw IllegalStateException("BuzzFeedDataModule must be initialized by calling BuzzFeedDataModule.initialize")

        @JvmStatic
        fun initialize(application: Application): BuzzFeedDataModule {
            val clients = ApiClients(
                application, AppConfig(), Endpoints(), ApiUrls(), Environment(), RelatedUrls(), SearchUrls(),
                EventConfig(), HttpLoggingInterceptor.Level.BASIC, debugBuild = false, stagingBuild = false,
                // No password: SecureUserStorage makes a random key set once and keeps it in its private file.
                vaultPassword = "",
                sessionStore = Auth0Config(clientId = "", domain = Uri.parse(ServerSettings.baseUrl).authority.orEmpty()),
                // The feature-flag experiments whose selected variant is "enabled".
                flagsInterceptor = FlagsInterceptor {
                    ExperimentManager.getInstance().experiments
                        .filter { it.isFeatureFlag && it.selectedVariantName == "enabled" }.map { it.name }
                }
            )
            return BuzzFeedDataModule(application, clients).also { instance = it }
        }
    }
}
