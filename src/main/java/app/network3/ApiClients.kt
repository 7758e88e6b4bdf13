/*
 * Builds a single OkHttpClient, with a chain of header, cookie, flag and logging interceptors plus
 * an optional disk cache, and then one Retrofit service per property. Each service is wired to
 * that same client and given the base URL of one of the constructor's URL objects, so all of them
 * share cookies, headers, cache and connection pool. Everything is created eagerly in init except
 * weaverApi, which is built on first access. The interceptors receive this instance while it is
 * still being constructed and read its environment property at request time, which is already set
 * because constructor properties are assigned before init runs.
 */
package app.network3

import android.app.Application
import api.AuthApi
import api.BookmarkApi
import api.CommentsApi
import api.CommerceSearchApi
import api.DeleteAccountApi
import api.FaqApi
import api.GamesApi
import api.ImageUploadApi
import api.MembershipApi
import api.RelatedContentApi
import api.SearchApi
import api.ShoppingFeedApi
import api.ShoppingListsApi
import api.SpiceRackApi
import api.UserProfileApi
import api.WishlistApi
import apiconfig.ApiUrls
import apiconfig.AppConfig
import apiconfig.Endpoints
import apiconfig.Environment
import apiconfig.RelatedUrls
import apiconfig.SearchUrls
import app.auth.Auth0Config
import app.flags.FlagsInterceptor
import app.net.cache.NoStoreInterceptor
import converters.ConverterSetup
import logging.Logger2
import network.ChainProceedInterceptor
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.logging.HttpLoggingInterceptor.Level
import calrolin.EventApi
import calrolin.EventConfig
import retrofit2.Retrofit
import retrofit2.create
import java.io.File

/**
 * Only config, environment, the two build flags and sessionStore are kept as properties; the other
 * arguments are used once in init and then dropped.
 */
class ApiClients(
  application: Application,
  val config: AppConfig,
  endpoints: Endpoints,
  apiUrls: ApiUrls,
  val environment: Environment,
  relatedUrls: RelatedUrls,
  searchUrls: SearchUrls,
  eventConfig: EventConfig,
  logLevel: Level,
  val debugBuild: Boolean,
  val stagingBuild: Boolean,
  vaultPassword: String,
  val sessionStore: Auth0Config,
  flagsInterceptor: FlagsInterceptor
) {

  /**
   * Logs HTTP traffic at the given level.
   */
  val loggingInterceptor: HttpLoggingInterceptor

  /**
   * Single client among all the api clients.
   */
  val httpClient: OkHttpClient

  /**
   * Each service property is assigned exactly once in init; its declared type alone tells the
   * reified create() which interface Retrofit implements, so the property name has no effect on
   * what is built.
   */
  val mainApi: SpiceRackApi

  val productApi: ShoppingFeedApi

  val userApi: ShoppingListsApi

  val imageApi: CommentsApi

  val authApi: AuthApi

  val settingsApi: RelatedContentApi

  val profileApi: SearchApi

  val commentsApi: CommerceSearchApi

  val quizApi: DeleteAccountApi

  val shareApi: BookmarkApi

  val adminApi: ImageUploadApi

  val galleryApi: FaqApi

  val playSyncApi: EventApi

  val storeApi: WishlistApi

  val wishlistApi: UserProfileApi

  val notificationApi: GamesApi

  val sharingApi: MembershipApi

  init {
    // The logger routes OkHttp's log lines through OkHttpLogger, and the level passed in decides
    // how much of each request and response is written.
    loggingInterceptor = HttpLoggingInterceptor(OkHttpLogger())
    loggingInterceptor.level = logLevel
    loggingInterceptor.level = logLevel
    val userAgentInterceptor = UserAgentInterceptor(this, application)
    val basicAuthInterceptor = BasicAuthInterceptor(this, application)

    // If the cache cannot be set up, the error is logged and cache stays null, so the builder gets
    // no cache and requests still work without disk caching.
    var cache: Cache? = null
    try {
      val dir = File(application.cacheDir, "mediasite_response_cache")
      cache = Cache(dir, DISK_CACHE_SIZE)
    } catch (e: Exception) {
      Logger2.error(e, "Unable to instantiate OkHttp response cache.")
    }

    // Application interceptors run in the order added, so the logging interceptor, added last,
    // sees the request after the user agent, cookie, origin, basic auth and flag headers are on
    // it. NoStoreInterceptor is a network interceptor, so it runs between the cache and the
    // network and only on real network calls, not on cache hits.
    httpClient = OkHttpClient.Builder()
        .addInterceptor(ChainProceedInterceptor())
        .addInterceptor(userAgentInterceptor)
        .addNetworkInterceptor(NoStoreInterceptor())
        .addInterceptor(SetCookieInterceptor(application))
        .addInterceptor(
            SessionCookieInterceptor(
                application,
                vaultPassword
            )
        )
        .addInterceptor(OriginHeaderInterceptor())
        .addInterceptor(basicAuthInterceptor)
        // FeatureFlags
        .addInterceptor(flagsInterceptor)
        .addInterceptor(loggingInterceptor)
        .followRedirects(true)
        .cache(cache)
        .build()

    // Retrofit requires each base URL to end in '/', or baseUrl() throws IllegalArgumentException;
    // ConverterSetup is installed on every builder so each service gets the same converters.
    mainApi = Retrofit.Builder().apply {
      ConverterSetup.install(this)
      client(httpClient)
      baseUrl(config.baseUrl)
    }.build().create()

    // productApi and userApi share endpoints.baseUrl. The other services follow the same pattern:
    // six use apiUrls, five use environment, and one each uses config, relatedUrls, searchUrls and
    // eventConfig.
    productApi = Retrofit.Builder().apply {
      ConverterSetup.install(this)
      client(httpClient)
      baseUrl(endpoints.baseUrl)
    }.build().create()

    userApi = Retrofit.Builder().apply {
      ConverterSetup.install(this)
      client(httpClient)
      baseUrl(endpoints.baseUrl)
    }.build().create()

    imageApi = Retrofit.Builder().apply {
      ConverterSetup.install(this)
      client(httpClient)
      baseUrl(apiUrls.baseUrl)
    }.build().create()

    authApi = Retrofit.Builder().apply {
      ConverterSetup.install(this)
      client(httpClient)
      baseUrl(environment.baseUrl)
    }.build().create()

    settingsApi = Retrofit.Builder().apply {
      ConverterSetup.install(this)
      client(httpClient)
      baseUrl(relatedUrls.baseUrl)
    }.build().create()

    profileApi = Retrofit.Builder().apply {
      ConverterSetup.install(this)
      client(httpClient)
      baseUrl(searchUrls.baseUrl)
    }.build().create()

    commentsApi = Retrofit.Builder().apply {
      ConverterSetup.install(this)
      client(httpClient)
      baseUrl(apiUrls.baseUrl)
    }.build().create()

    quizApi = Retrofit.Builder().apply {
      ConverterSetup.install(this)
      client(httpClient)
      baseUrl(environment.baseUrl)
    }.build().create()

    shareApi = Retrofit.Builder().apply {
      ConverterSetup.install(this)
      client(httpClient)
      baseUrl(apiUrls.baseUrl)
    }.build().create()

    adminApi = Retrofit.Builder().apply {
      ConverterSetup.install(this)
      client(httpClient)
      baseUrl(environment.baseUrl)
    }.build().create()

    galleryApi = Retrofit.Builder().apply {
      ConverterSetup.install(this)
      client(httpClient)
      baseUrl(environment.baseUrl)
    }.build().create()

    playSyncApi = Retrofit.Builder().apply {
      ConverterSetup.install(this)
      client(httpClient)
      baseUrl(eventConfig.baseUrl)
    }.build().create()

    storeApi = Retrofit.Builder().apply {
      ConverterSetup.install(this)
      client(httpClient)
      baseUrl(apiUrls.baseUrl)
    }.build().create()

    wishlistApi = Retrofit.Builder().apply {
      ConverterSetup.install(this)
      client(httpClient)
      baseUrl(apiUrls.baseUrl)
    }.build().create()

    notificationApi = Retrofit.Builder().apply {
      ConverterSetup.install(this)
      client(httpClient)
      baseUrl(environment.baseUrl)
    }.build().create()

    sharingApi = Retrofit.Builder().apply {
      ConverterSetup.install(this)
      client(httpClient)
      baseUrl(apiUrls.baseUrl)
    }.build().create()
  }

  /** The feed API by feed type (the article page's trending feed), on the shared client. */
  val weaverApi: api.WeaverApi by lazy { Retrofit.Builder().apply { ConverterSetup.install(this); client(httpClient); baseUrl(config.baseUrl) }.build().create() }

  companion object {

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, the bound OkHttp keeps the response cache under by
     * evicting entries.
     */
    private const val DISK_CACHE_SIZE = 10 * 1024 * 1024.toLong()
  }
}
