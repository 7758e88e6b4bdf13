package com.velvera.android

import analytics.CommonAnalyticsModule
import app.flags.FlagState
import app.timespent.TimeSpentTracker
import app.network3.ApiClients
import app.network3.BuzzFeedDataModule
import app.settings.Edition

/**
 * The app's one object graph, created by [BuzzFeedApplication]. Callers reach it as
 * `AppContainer.graph.current()`, `AppContainer.instance`, `get()`, `getInstance()` or `getCurrent()`.
 */
class AppContainer(val application: BuzzFeedApplication) {

    /** Session state; the launcher watches it and the deep-link router writes it. */
    val appState = FlagState()
    val sessionManager: FlagState get() = appState

    /** The edition the user picked, else the device's. */
    val edition: Edition get() = Edition.current(application)

    /** Time spent tracking, built with CommonAnalyticsModule by the Application. */
    val timeSpentTracker: TimeSpentTracker
        get() = CommonAnalyticsModule.instance?.timeSpentTracker
            ?: throw IllegalStateException("CommonAnalyticsModule must be initialized by calling CommonAnalyticsModule.initialize")

    /** The app's API clients, from [BuzzFeedDataModule] (set up by the Application before the graph). */
    val apiClients: ApiClients = BuzzFeedDataModule.instance!!.clients

    /** What opens the consent prompt, handed to the analytics module (AnalyticsModule). */
    interface ConsentModalActionProvider

    /** Holder of the current graph. */
    class Graph {
        @Volatile
        internal var value: AppContainer? = null

        fun current(): AppContainer =
            value ?: throw IllegalStateException("AppContainer is created by BuzzFeedApplication.onCreate")
    }

    companion object {
        @JvmField
        val graph = Graph()

        internal fun create(application: BuzzFeedApplication): AppContainer =
            AppContainer(application).also { graph.value = it }

        @get:JvmName("instance")
        @JvmStatic
        val instance: AppContainer get() = graph.current()

        @JvmStatic
        fun get(): AppContainer = graph.current()

        @JvmStatic
        fun getInstance(): AppContainer = graph.current()

        @JvmStatic
        fun getCurrent(): AppContainer = graph.current()

        @JvmStatic
        fun consentManager(): app.consent2.OneTrustConsentManager = graph.current().consentManager
    }

    /** The ad loader shared by the view models ([advertisement.Provider] set up from the graph on first use). */
    val bannerAdLoader: advertisement.BannerAdLoader by lazy { advertisement.Provider.Factory.set(advertisement.Provider.Factory.create(application, edition.language, apiClients.httpClient, apiconfig.ServerSettings.baseUrl, CommonAnalyticsModule.instance!!.calrolinV3Client!!)); advertisement.BannerAdLoader() }
    val bookmarkRepository: app.bookmark.BookmarkRepository by lazy { app.bookmark.BookmarkRepository(application) }
    val gson: javax.inject.Provider<com.google.gson.Gson> = javax.inject.Provider { com.google.gson.Gson() }
    /** The consent SDK's manager (its app id is a hidden string: left empty). */
    val consentManager: app.consent2.OneTrustConsentManager by lazy { app.consent2.OneTrustConsentManager(application, "") }
    val wishlistRepository: app.wishlist.WishlistRepository by lazy { app.wishlist.WishlistRepository() }
    /** The signed-in user: its storage makes its own key (no vault password); identity sync only with its experiment on. */
    val authManager: app.auth.AuthManager by lazy { app.auth.AuthManager(application, "", "", app.abtest.ExperimentFlags.selmeMexExperiment.isEnabled) }
    /** What [app.screen.ViewModelFactory] takes from the graph beyond the container itself. */
    class ViewModelComponent(val appContainer: AppContainer) {
        val application: BuzzFeedApplication get() = appContainer.application
        val apiClients: ApiClients get() = appContainer.apiClients
        /** The ICYMI package forced by the debug setting ("" when not set). */
        fun identifier(): String = preferences.IcymiDaysPreference(application).value
        fun preferences(): preferences.LastSessionInterval = preferences.LastSessionInterval(application)
        fun provideEdition(): Edition = appContainer.edition
        fun cordialTracker() = appContainer.cordialTracker
    }
    val viewedDatabase: com.velvera.data.common.database.ViewedDatabase by lazy { androidx.room.Room.databaseBuilder(application, com.velvera.data.common.database.ViewedDatabase::class.java, "viewed_database").build() }
    val renriNixCallback: app.renrinix.RenriNixCallback by lazy { app.renrinix.RenriNixCallback(apiClients.settingsApi, viewedDatabase) }
    /** The detail screens' link router (DetailLinkHandler opens in-article videos through it). */
    class DetailRouter { fun showLogin(activity: android.app.Activity, requestCode: Int) = activity.startActivityForResult(com.velvera.android.signin.SignInActivity.SignInIntentBuilder().createIntent(activity), requestCode) }
    val detailRouter: DetailRouter by lazy { DetailRouter() }
    /** The article pages' repository (posts from the content server, their recirculation). */
    val detailRepository: app.detail2.DetailRepository by lazy { app.detail2.DetailRepository(application, authManager) }
    val commentsRepository: comments.CommentsRepository by lazy { comments.CommentsRepository() }
    /** The analytics module the screens' trackers read their event client from. */
    val analytics: CommonAnalyticsModule get() = CommonAnalyticsModule.instance ?: throw IllegalStateException("CommonAnalyticsModule must be initialized by calling CommonAnalyticsModule.initialize")
    /** Builds the screens' view models (app/screen/ViewModelFactory). */
    val viewModelFactory: app.screen.ViewModelFactory by lazy { app.screen.ViewModelFactory(application, ViewModelComponent(this), bannerAdLoader) }
    /** The messaging SDK's tracker (its account and channel keys are hidden strings: left empty). */
    val cordialTracker: com.velvera.common.analytics.cordial.CordialTracker by lazy { com.velvera.common.analytics.cordial.CordialTracker(application, "", "", "") }
    /** The graph as the debug rows read it: `AppContainer.instance.get().services`. */
    @JvmName("self")
    fun get(): AppContainer = this
    val services: AppContainer get() = this
    val authStore: app.auth.AuthStateRelay get() = authManager.userStateSubject
    /** Ends the signed-in session: its state, stored session and cookies. */
    fun invalidateSession() = authManager.logout()
}
