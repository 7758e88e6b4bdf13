/*
 * Loads detail-page data over the network with a cache in front. loadSpiceRack checks dataCache
 * first and otherwise fetches by id, while fetchSpiceRack always fetches by path; both store
 * successful bodies in the cache and throw on failure. The recsys and trending wrappers return
 * null instead of throwing, and trending feeds are cached per country code. Each buzz request
 * carries the membership token from pageState's latest token state, and that state starts being
 * collected when the repository is built with a non-null pageState.
 */
package app.detail2

import app.auth.AuthManager
import com.velvera.android.BuzzFeedApplication
import com.velvera.services.models.SpiceRackResponse
import com.velvera.services.models.WeaverResponse
import app.network3.BuzzFeedDataModule
import app.http.HttpException as ResponseException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import app.network.call.await
import recsys.RecsysRequest
import android.preference.PreferenceManager
import app.abtest.NamedExperiment
import app.config.Environment
import app.experiments2.EnhancedWebviewsFlag
import app.experiments2.SubbuzzProductFlag
import com.velvera.data.common.R
import experiments.ArticleRecircExperiment
import logging.Logger2

class DetailRepository(
    application: BuzzFeedApplication,
    internal val pageState: AuthManager?,
) {
    val dataCache =
        BuzzFeedDataModule.get().dataCache
    private val spiceRackService =
        BuzzFeedDataModule.get().clients.mainApi
    private val recsysService =
        BuzzFeedDataModule.get().clients.settingsApi
    private val weaverService =
        BuzzFeedDataModule.get().clients.weaverApi
    // Sub-buzzes are always requested (getBuzz below asks for them).
    internal val isSubbuzzEnabled: Boolean = true
    // Posts open with their recirculation units (related and trending) under the article recirc experiment.
    val isShoppingEnabled: Boolean = ArticleRecircExperiment.isEnabled
    // The debug setting "Force Fallback For B-Pages".
    internal val isPersonalized: Boolean =
        PreferenceManager.getDefaultSharedPreferences(application).getBoolean(application.getString(R.string.preference_key_force_fallback), false)
    /**
     * Reads the membership token from pageState on every call, so each request uses the current
     * value; it yields null when pageState is null.
     */
    private val languageProvider: (() -> String?)? =
        { pageState?.tokenStateView?.replayCache?.firstOrNull()?.session?.membershipToken }

    /**
     * Built once when the repository is created, so both flag reads happen then and later flag
     * changes don't reach this instance.
     */
    internal val contentLoader =
        VeltaDorMapper(
            app = application,
            environment = Environment.PRODUCTION,
            productEnabled = true,
            bfpProductEnabled = SubbuzzProductFlag.instance.isEnabled(),
            webviewEnabled = object : NamedExperiment<Any>(EnhancedWebviewsFlag.instance) {}.isEnabled(),
            recirculationEnabled = true,
        )

    var isEnabled: Boolean? = null

    /**
     * With a null pageState nothing is launched; otherwise collection starts on GlobalScope,
     * outside any caller's scope.
     */
    init {
        if (pageState != null) {
            GlobalScope.launch {
                loadNextPage()
            }
        }
    }

    /**
     * A cache hit returns with no network call. On a miss the buzz is fetched by id, with an empty
     * token when there is no provider or no token, and an unsuccessful response is logged and
     * thrown.
     */
    suspend fun loadSpiceRack(id: String): SpiceRackResponse = (
        GlobalScope.async { dataCache.getSpiceRack(id) }
    ).await() ?: run {
        val response = spiceRackService.getBuzz(
            id = id,
            enabled = true,
            membershipToken = languageProvider?.invoke().orEmpty(),
            app = "buzz",
            platform = "android",
            source = "mobile_app",
        ).await()
        if (!response.isSuccessful) {
            val exception = ResponseException(response, "Request was unsuccessful")
            Logger2.debug(exception, null)
            throw exception
        }
        // A successful response with no body is also thrown as an error; a non-null body is stored
        // through cacheSpiceRack before it is returned.
        response.body()?.also {
            dataCache.cacheSpiceRack(it)
        } ?: throw ResponseException(response, "Response body was null")
    }

    /**
     * Never reads the cache: id is sent as the path on every call, but the result is still written
     * to the cache.
     */
    suspend fun fetchSpiceRack(id: String): SpiceRackResponse {
        val response = spiceRackService.getBuzzByPath(
            path = id,
            enabled = true,
            membershipToken = languageProvider?.invoke().orEmpty(),
            app = "buzz",
            platform = "android",
            source = "mobile_app",
        ).await()
        if (!response.isSuccessful) {
            val exception = ResponseException(response, "Request was unsuccessful")
            Logger2.debug(exception, null)
            throw exception
        }
        return response.body()?.also {
            dataCache.cacheSpiceRack(it)
        } ?: throw ResponseException(response, "Response body was null")
    }

    /**
     * Any Exception from the fetch, including failures inside await, is logged with the buzzId and
     * becomes null; limit is passed on as the scope.
     */
    suspend fun fetchRecsysData(
        buzzId: String,
        limit: String,
        placement: String,
    ): WeaverResponse? = try {
        coroutineScope {
            fetchRecsysWidget(buzzId, limit, placement)
        }
    } catch (exception: Exception) {
        Logger2.debug(exception, "Error fetching recsys data on buzzId=$buzzId")
        null
    }

    /**
     * RecsysRequest takes placement before scope. An unsuccessful response is logged and gives
     * null, and so does a success with no body.
     */
    suspend fun fetchRecsysWidget(buzzId: String, scope: String, placement: String): WeaverResponse? =
        recsysService.getRelatedContent(
            RecsysRequest(buzzId, placement, scope),
        ).await().run {
            if (!isSuccessful) {
                Logger2.error("Recsys request was unsuccessful")
                null
            } else {
                body()
            }
        }

    /**
     * Works like fetchRecsysData: any Exception is logged and becomes null.
     */
    suspend fun fetchTrending(language: String, countryCode: String): WeaverResponse? = try {
        coroutineScope {
            fetchTrendingByCountry(language, countryCode)
        }
    } catch (exception: Exception) {
        Logger2.debug(
            exception,
            "Error fetching trending data on language=$language countryCode=$countryCode",
        )
        null
    }

    /**
     * The cache is keyed by countryCode alone, so a later call for "US" in another language gets
     * the feed cached first. Only a non-null body is stored, so failed requests are tried again on
     * the next call.
     */
    suspend fun fetchTrendingByCountry(language: String, countryCode: String): WeaverResponse? = (
        GlobalScope.async { dataCache.weaverCache[countryCode] }
    ).await() ?: run {
        weaverService.getWeaverFeed(
            feedType = "trending",
            language = language,
            edition = countryCode,
            version = "1",
        ).await().run {
            if (!isSuccessful) {
                Logger2.error("Trending request was unsuccessful")
                null
            } else {
                body()
            }
        }?.also { value ->
            dataCache.weaverCache[countryCode] = value
        }
    }

    // Keeps collecting user state updates for as long as the coroutine runs.
    suspend fun loadNextPage() {
        // Each emitted state goes to a MembershipCollector bound to this repository; returns at
        // once when pageState or tokenStateView is null.
        pageState
            ?.tokenStateView
            ?.collect(MembershipCollector<Any>(this))
    }
}
