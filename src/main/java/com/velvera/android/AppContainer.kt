package com.velvera.android

import advertisement.BannerAdLoader
import advertisement.Provider
import analytics.CommonAnalyticsModule
import android.app.Activity
import androidx.room.Room
import apiconfig.ServerSettings
import app.abtest.ExperimentFlags
import app.auth.AuthManager
import app.auth.AuthStateRelay
import app.bookmark.BookmarkRepository
import app.consent2.OneTrustConsentManager
import app.detail2.DetailRepository
import app.flags.FlagState
import app.timespent.TimeSpentTracker
import app.network3.ApiClients
import app.network3.BuzzFeedDataModule
import app.renrinix.RenriNixCallback
import app.screen.ViewModelFactory
import app.settings.Edition
import app.wishlist.WishlistRepository
import com.google.gson.Gson
import com.velvera.android.signin.SignInActivity
import com.velvera.common.analytics.cordial.CordialTracker
import com.velvera.commonutils.DeviceUtils
import com.velvera.data.common.database.ViewedDatabase
import comments.CommentsRepository
import javax.inject.Provider as InstanceProvider
import preferences.IcymiDaysPreference
import preferences.LastSessionInterval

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
        fun consentManager(): OneTrustConsentManager = graph.current().consentManager
    }

    /** The ad loader shared by the view models ([advertisement.Provider] set up from the graph on first use). */
    val bannerAdLoader: BannerAdLoader by lazy {
        val provider = Provider.Factory.create(
            application,
            edition.language,
            apiClients.httpClient,
            ServerSettings.baseUrl,
            CommonAnalyticsModule.instance!!.calrolinV3Client!!,
        )
        Provider.Factory.set(provider)
        BannerAdLoader()
    }
    val bookmarkRepository: BookmarkRepository by lazy { BookmarkRepository(application) }
    val gson: InstanceProvider<Gson> = InstanceProvider { Gson() }
    /** The consent SDK's manager (its app id is a hidden string: left empty). */
    val consentManager: OneTrustConsentManager by lazy { OneTrustConsentManager(application, "") }
    val wishlistRepository: WishlistRepository by lazy { WishlistRepository() }
    /** The signed-in user: its storage makes its own key (no vault password); identity sync only with its experiment on. */
    val authManager: AuthManager by lazy { AuthManager(application, "", "", ExperimentFlags.selmeMexExperiment.isEnabled) }
    /** What [app.screen.ViewModelFactory] takes from the graph beyond the container itself. */
    class ViewModelComponent(val appContainer: AppContainer) {
        val application: BuzzFeedApplication get() = appContainer.application
        val apiClients: ApiClients get() = appContainer.apiClients
        /** The ICYMI package forced by the debug setting ("" when not set). */
        fun identifier(): String = IcymiDaysPreference(application).value
        fun preferences(): LastSessionInterval = LastSessionInterval(application)
        fun provideEdition(): Edition = appContainer.edition
        fun cordialTracker() = appContainer.cordialTracker
    }
    val viewedDatabase: ViewedDatabase by lazy {
        Room.databaseBuilder(application, ViewedDatabase::class.java, "viewed_database").build()
    }
    val renriNixCallback: RenriNixCallback by lazy { RenriNixCallback(apiClients.settingsApi, viewedDatabase) }
    /** The detail screens' link router (DetailLinkHandler opens in-article videos through it). */
    class DetailRouter {
        fun showLogin(activity: Activity, requestCode: Int) =
            activity.startActivityForResult(SignInActivity.SignInIntentBuilder().createIntent(activity), requestCode)
    }
    val detailRouter: DetailRouter by lazy { DetailRouter() }
    /** The article pages' repository (posts from the content server, their recirculation). */
    val detailRepository: DetailRepository by lazy { DetailRepository(application, authManager) }
    val commentsRepository: CommentsRepository by lazy { CommentsRepository() }
    /** The analytics module the screens' trackers read their event client from. */
    val analytics: CommonAnalyticsModule
        get() = CommonAnalyticsModule.instance
            ?: throw IllegalStateException("CommonAnalyticsModule must be initialized by calling CommonAnalyticsModule.initialize")
    /** Builds the screens' view models (app/screen/ViewModelFactory). */
    val viewModelFactory: ViewModelFactory by lazy { ViewModelFactory(application, ViewModelComponent(this), bannerAdLoader) }
    /** The messaging SDK's tracker (its account and channel keys are hidden strings: left empty). */
    val cordialTracker: CordialTracker by lazy { CordialTracker(application, "", "", DeviceUtils.getAppVersion(application)) }
    /** The graph as the debug rows read it: `AppContainer.instance.get().services`. */
    @JvmName("self")
    fun get(): AppContainer = this
    val services: AppContainer get() = this
    val authStore: AuthStateRelay get() = authManager.userStateSubject
    /** Ends the signed-in session: its state, stored session and cookies. */
    fun invalidateSession() = authManager.logout()
}
