/*
 * Turns an incoming deep-link Intent and its Uri into the activity intents the launcher should
 * start, and holds them until startup is ready. handleDeepLink picks a route by scheme, host, path
 * and authority, builds intents with the build helpers, and writes the result into pendingIntents,
 * or a browser selector into browserIntent. The constructor sets loginState to true once
 * ExperimentManager reports initialized. Both LiveData values are observed, so whichever arrives
 * second lets dispatchPendingIntents post to resultIntents and cancel refreshJob. refreshToken is
 * a separate suspend call that signs in again with the stored session and passes the user to
 * analytics and bookmark sync.
 */
package app.launcher

import app.analytics2.AnalyticsModule
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.preference.PreferenceManager
import androidx.core.content.edit
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.auth.AuthManager
import app.auth.SessionSignInCoroutine
import app.bookmark.BookmarkRepository
import com.velvera.android.AppContainer
import com.velvera.android.BuzzFeedApplication
import com.velvera.android.analytics.calrolin.data.CommonMetadataProperties
import com.velvera.android.detail.common.DetailPageActivity
import com.velvera.android.home.BuzzFeedMainActivity
import com.velvera.android.home.Home
import com.velvera.android.home.Quiz
import com.velvera.android.home.Shopping
import com.velvera.android.home.Tab
import com.velvera.android.home.feed.FeedActivity
import com.velvera.android.signin.SignInActivity
import com.velvera.android.subscriptions.SubscriptionsActivity
import com.velvera.android.userprofile.UserProfileActivity
import com.velvera.common.analytics.cordial.CordialTracker
import com.velvera.commonutils.SingleLiveEvent
import com.velvera.commonutils.UrlUtils
import com.velvera.data.common.R
import analytics.CommonAnalyticsModule
import app.bellatro.BellaTro
import app.analytics.events.AuthRefreshEvent
import app.welbevel.ExperimentManager
import app.welbevel.ValidationListener
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger2
import ui.Navigator
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import analytics3.CalrolinUtils
import app.flags.FlagState
import app.settings.Edition
import app.tabs.ListKind
import app.tabs.TabConfigs
import analytics2.AnalyticsLogger
import app.core.InitReturnCode

/**
 * The edition passed in decides which list kinds become home, quiz or shopping tabs, and how
 * badges links are routed.
 */
class DeepLinkViewModel (
        app: BuzzFeedApplication,
        val edition: Edition,
        val bookmarkRepository: BookmarkRepository,
        val authRepository: AuthManager,
        val cordialAnalytics: CordialTracker?
) : AndroidViewModel(app) {

    /**
     * Shared singleton; its isInitialized flag is read under a lock on this same instance, both in
     * the listener and in init.
     */
    val configManager: ExperimentManager =  ExperimentManager.getInstance()
    val firebaseAnalyticsClient: AnalyticsLogger
    /**
     * Its signInRequired value is set to true whenever refreshToken finds no stored session or
     * fails.
     */
    val sessionManager: FlagState

    /** Observed together with [pendingIntents] to dispatch them */
    val loginState = MutableLiveData<Boolean>()

    /** Intents resolved from the deep link, waiting to be dispatched */
    val pendingIntents = SingleLiveEvent<Array<Intent>>()

    /** Intents to launch, posted once there are pending intents and [loginState] is true */
    val resultIntents = SingleLiveEvent<Array<Intent>>()

    /** Browser selector intent for `settings`, `validate` and `confirm` links */
    val browserIntent = SingleLiveEvent<Intent>()

    val textEvents = SingleLiveEvent<String>()

    /** Load timeout job ([LoadTimeoutTask]), cancelled once the pending intents are dispatched */
    var refreshJob : Job?

    init {
        // Construction fails at once if BellaTro has no instance, before any listener, observer or
        // job is set up.
        val context = BellaTro.instance
                ?: throw IllegalStateException("BuzzFeedDetailModule must be initialized by calling BuzzFeedDetailModule.initialize")

        firebaseAnalyticsClient = context.host.analyticsLogger

        sessionManager = AppContainer.getInstance().sessionManager

        // Covers initialization that completes after this view model is created; true is posted
        // only if the manager reports initialized at the moment of the callback.
        configManager.addListener(object : ValidationListener {
            override fun onResult(returnCode: InitReturnCode) {
                val isInitializedInternal: Boolean
                synchronized(configManager) {
                    isInitializedInternal = configManager.isInitialized
                }
                if (isInitializedInternal) {
                    loginState.postValue(true)
                }
            }
        })

        // Checked directly as well, for a manager that was already initialized before the listener
        // was added.
        val isInitializedInternal: Boolean
        synchronized(configManager) {
            isInitializedInternal = configManager.isInitialized
        }
        if (isInitializedInternal) {
            // postValue delivers on the main thread later, so loginState.value can still be null
            // when handleDeepLink runs right after construction; the loginState observer
            // dispatches once the value lands.
            loginState.postValue(true)
        }

        // observeForever needs no lifecycle owner, so both observers keep firing for as long as
        // this object lives; the check inside dispatchPendingIntents makes the order of arrival
        // irrelevant.
        pendingIntents.observeForever { dispatchPendingIntents() }
        loginState.observeForever { dispatchPendingIntents() }

        // Launched on GlobalScope rather than a view model scope, and kept in refreshJob so the
        // first successful dispatch can cancel it.
        refreshJob = GlobalScope.launch { LoadTimeoutTask(this@DeepLinkViewModel) }

        Navigator.initialize(app)
    }

    /**
     * Posts the pending intents once [loginState] is true and stops the load timeout.
     */
    private fun dispatchPendingIntents() {
        // Both conditions are needed: a resolved intent array and loginState exactly TRUE; null or
        // false leaves the intents waiting. Example: pendingIntents set while loginState is still
        // null does nothing, then the later postValue(true) triggers the loginState observer and
        // dispatches.
        val intents = pendingIntents.value
        if (intents != null && loginState.value == java.lang.Boolean.TRUE) {
            // The job is cancelled and the field cleared before posting, so a later trigger finds
            // refreshJob null and cancels nothing.
            refreshJob?.cancel()
            refreshJob = null
            resultIntents.postValue(intents)
        }
    }

    /**
     * The detail page url is the whole Uri string; a push_id extra on the source intent is turned
     * into the shopping referrer with CalrolinUtils.buildPsKey.
     */
    fun buildDetailIntent(sourceIntent: Intent, data: Uri): Intent {
        val detailPageBuilder = DetailPageActivity.DetailPageBuilder()
        detailPageBuilder.url = data.toString()

        if (sourceIntent.hasExtra("push_id")) {
            val pushId = sourceIntent.getStringExtra("push_id")!!
            val shoppingValue = CalrolinUtils.buildPsKey(pushId)
            detailPageBuilder.shoppingReferrer = shoppingValue
        }
        return detailPageBuilder.createIntent(getApplication())
    }

    fun buildMainIntent(): Intent {
        val mainBuilder = BuzzFeedMainActivity.Builder()
        return mainBuilder.createIntent(getApplication())
    }

    /**
     * A `buzzfeed://vertical` URI maps either to the main activity or a feed activity.
     * This decides which intent to return.
     */
    fun buildVerticalIntent(data: Uri): Intent {
        // Assume that what follows the '/' is the Kind name.
        val path = data.path ?: throw IllegalStateException()
        // Every slash is removed and the rest lowercased, so "/Food/" and "food" give the same
        // token; a two-segment path such as "/a/b" becomes "ab" and matches no single-segment key.
        val path_tok = path.replace("/", "").lowercase()

        // Only these two kinds open as a standalone feed activity instead of a tab.
        val feed = when (path_tok) {
            ListKind.BUZZ_VERTICAL.key -> ListKind.BUZZ_VERTICAL
            ListKind.SHOPPING_CTR.key -> ListKind.SHOPPING_CTR
            else -> null
        }

        if (feed != null) {
            val intentBuilder = FeedActivity.Builder()
            intentBuilder.setKind(feed)
            return intentBuilder.createIntent(getApplication())
        }

        // Finds the kind whose key equals the token and maps it to a tab by the first edition list
        // containing it, checking home, then quiz, then shopping; no matching key, or a kind in
        // none of the lists, falls back to the LATEST home tab.
        val tab: Tab = ListKind.values().firstNotNullOfOrNull<ListKind, Tab> {
            if (path_tok != it.key) {
                null
            } else {
                when (it) {
                    in TabConfigs.homeKinds(edition) -> {
                        Home(it)
                    }
                    in TabConfigs.quizKinds(edition) -> {
                        Quiz(it, false)
                    }
                    in TabConfigs.shoppingKinds(edition) -> {
                        Shopping.Main(it)
                    }
                    else -> null
                }
            }
        } ?: Home(ListKind.LATEST)

        val mainBuilder = BuzzFeedMainActivity.Builder()
        mainBuilder.setTab(tab)
        return mainBuilder.createIntent(getApplication())
    }

    /**
     * Handle an intent from a deep link.
     *
     * Resolves the uri to the intents to launch and passes them to [pendingIntents],
     * or passes a browser intent to [browserIntent].
     */
    fun handleDeepLink(myIntent: Intent, data: Uri?) {
        // prevValue is the pendingIntents event itself, not its earlier value; each routing branch
        // below either sets it once or sets browserIntent instead, and setting it makes the
        // observer try to dispatch.
        val prevValue = pendingIntents

        // Without a Uri the launcher just opens the main activity.
        if (data == null) {
            prevValue.value = arrayOf(buildMainIntent())
            return
        }

        Logger2.logInfo("Launched with deep link: $data")

        val context = getApplication<Application>()
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)

        // The email hash is saved whenever present, before any routing, so it is kept even for
        // links that end in the browser.
        val hashedEmail = data.getQueryParameter("email_hash")
        if (hashedEmail != null) {
            prefs.edit {
                putString(context.getString(R.string.preference_key_deeplink_hash_email), hashedEmail)
            }
        }

        // Any of these segments anywhere in the path, for any scheme, sends the link to a browser
        // selector; pendingIntents is not set in that case, so nothing reaches resultIntents.
        if (data.pathSegments.contains("settings") || data.pathSegments.contains("validate") ||
                data.pathSegments.contains("confirm")) {
            val browserIntent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER)
            browserIntent.data = data
            this.browserIntent.value = browserIntent
            return
        }

        if ("http" == data.scheme || "https" == data.scheme) {
            // A web Uri without an authority falls back to the main activity.
            val authority = data.authority ?: run {
                prevValue.setValue(arrayOf(buildMainIntent()))
                return
            }
            // Lowercased so host matching ignores case; a missing host becomes empty and matches
            // neither domain.
            val host = data.host?.lowercase() ?: ""

            // These two fixed routes are tried before the general checks; the path must match
            // exactly and case-sensitively, so a trailing slash misses them.
            if (isHostOrSubdomain(host, "portal.example") && data.path == "/member-center/signup/products") {
                val intent = Intent(getApplication(), SubscriptionsActivity::class.java)
                prevValue.value = arrayOf(intent)
                return
            }

            if (isHostOrSubdomain(host, "portal.example") && data.path == "/members") {
                val builder = BuzzFeedMainActivity.Builder()
                builder.setTab(Home(ListKind.MEMBERS))
                val newIntent = builder.createIntent(getApplication())
                prevValue.value = arrayOf<Intent>(newIntent)
                return
            }

            // Web links outside the two known domains open the main activity.
            if (!isHostOrSubdomain(host, "portal.example") && !isHostOrSubdomain(host, "bulletin.example")) {
                prevValue.value = arrayOf(buildMainIntent())
                return
            }

            // An empty path falls back to the main activity only on the portal host; a bulletin
            // host link with no path continues to the checks below.
            if (data.pathSegments.isEmpty() && !isHostOrSubdomain(host, "bulletin.example")) {
                prevValue.value = arrayOf(buildMainIntent())
                return
            }

            // The full link text must equal a kind's url; only home and quiz kinds take this
            // route, and the tab is resolved again from the same url with home checked before
            // quiz.
            val listKind = ListKind.values().firstOrNull { data.toString() == it.url }
            if (listKind != null && (listKind in TabConfigs.homeKinds(edition) || listKind in TabConfigs.quizKinds(edition))) {
                val mainBuilder = BuzzFeedMainActivity.Builder()

                val tab: Tab = ListKind.values().firstNotNullOfOrNull<ListKind, Tab> {
                    if (data.toString() != it.url) {
                        null
                    } else {
                        when (it) {
                            in TabConfigs.homeKinds(edition) -> {
                                Home(it)
                            }
                            in TabConfigs.quizKinds(edition) -> {
                                Quiz(it, false)
                            }
                            else -> null
                        }
                    }
                } ?: Home(ListKind.LATEST)

                mainBuilder.setTab(tab)
                prevValue.setValue(arrayOf(mainBuilder.createIntent(getApplication())))
                return
            }

            // An article link with at least two path segments yields two intents in order, the
            // vertical or main screen first and the detail page second; a one-segment article link
            // falls through to the main activity.
            if (UrlUtils.isArticleUrl(data.toString()) && data.pathSegments.size > 1) {

                val vertical = buildVerticalOrMain(myIntent)
                val detail = buildDetailForHttpScheme(myIntent, data)
                prevValue.value = arrayOf(vertical, detail)
                return
            } else {
                Logger2.logWarning("Launching default intent for $data")
                prevValue.value = arrayOf(buildMainIntent())
                return
            }
        }

        // Only web schemes and the app's own scheme are accepted; any other scheme throws, so
        // callers must filter before calling.
        if ("buzzfeed" != data.scheme) {
            Logger2.logWarning("Need an intent with data")
            throw IllegalStateException()
        }

        val authority = data.authority
        // For the custom scheme the route is chosen by the authority, the part right after the
        // scheme.
        when (authority) {
            "vertical" -> prevValue.value = arrayOf(buildVerticalIntent(data))

            "home", "open" -> prevValue.value = arrayOf(buildMainIntent())

            "buzz" -> {
                if (data.path == null) {
                    // need a path for the detail page
                    prevValue.value = arrayOf(buildMainIntent())
                    return
                }

                // Reading the vertical extra is wrapped so that a failure is logged and treated
                // like a missing extra, giving the main intent instead of aborting the link.
                var extra: String?
                try {
                    extra = myIntent.getStringExtra("vertical")
                } catch (e: Exception) {
                    Logger2.logError(e, "Error parsing vertical data")
                    extra = null
                }

                val vertical = if (extra != null) {
                    buildVerticalIntent(Uri.parse(extra))
                } else {
                    buildMainIntent()
                }

                val detailIntent = buildDetailIntent(myIntent, data)
                prevValue.value = arrayOf(vertical, detailIntent)
            }
            "shortcut" -> prevValue.value = arrayOf(Intent(getApplication(), UserProfileActivity::class.java))
            "comments" -> {
                // commentID is required; buzzID and buzzPath may be null and go to the builder as
                // they are.
                val commentId = data.getQueryParameter("commentID")

                if (commentId == null) {
                    prevValue.value = arrayOf(buildMainIntent())
                    return
                }
                val buzzId = data.getQueryParameter("buzzID")
                val buzzPath = data.getQueryParameter("buzzPath")

                val detailBuilder = DetailPageActivity.DetailPageBuilder()
                detailBuilder.url = buzzPath
                detailBuilder.id = buzzId
                detailBuilder.commentId = commentId

                if (myIntent.hasExtra("push_id")) {
                    val pushId = myIntent.getStringExtra("push_id")!!
                    val shoppingValue = CalrolinUtils.buildPsKey(pushId)
                    detailBuilder.shoppingReferrer = shoppingValue
                }

                val detailIntent = detailBuilder.createIntent(getApplication())
                // Main activity first, then the detail page opened at the comment.
                prevValue.value = arrayOf(buildMainIntent(), detailIntent)
            }
            "badges" -> {
                // Same token rule as in buildVerticalIntent.
                val path = data.path ?: throw IllegalStateException()
                val path_tok = path.replace("/", "").lowercase()
                // Edition ordinals pick the target for a known kind: ordinals 1, 3 and 6 open it
                // as a home tab, ordinal 5 does so only for WIN, LOL and CUTE, and every other
                // case opens a feed activity; unknown tokens open the main activity. Example:
                // ordinal 5 with a known token other than those three gives a feed intent.
                val ordinal = edition.ordinal
                val intent = if (TabConfigs.isKnownKind(path_tok) && (ordinal == 1 || ordinal == 3 ||
                                if (ordinal == 5) {
                                    path_tok == ListKind.WIN.key || path_tok == ListKind.LOL.key ||
                                            path_tok == ListKind.CUTE.key
                                } else {
                                    ordinal == 6
                                })) {
                    val mainBuilder = BuzzFeedMainActivity.Builder()
                    mainBuilder.setTab(Home(TabConfigs.kindFor(path_tok)))
                    mainBuilder.createIntent(getApplication())
                } else if (TabConfigs.isKnownKind(path_tok)) {
                    val feedBuilder = FeedActivity.Builder()
                    feedBuilder.setKind(TabConfigs.kindFor(path_tok))
                    feedBuilder.createIntent(getApplication())
                } else {
                    Logger2.logWarning("Launching default intent for $data")
                    buildMainIntent()
                }

                prevValue.value = arrayOf(intent)
            }
            else -> {
                // Any custom-scheme link whose text contains the sign-in callback path opens the
                // sign-in screen, with the full link passed on as the referred link.
                if (data.scheme == "buzzfeed" && data.toString().contains("auth/signin/callback")) {
                    val paramReferredlink = data.toString()
                    val signInBuilder = SignInActivity.SignInIntentBuilder()
                    signInBuilder.referredLink = paramReferredlink
                    val refreshIntent = signInBuilder.createIntent(getApplication())
                    prevValue.value = arrayOf(refreshIntent)
                } else if (data.scheme == "buzzfeed" && data.path != null) {
                    val refreshIntent = buildMainIntent()

                    val detailBuilder = buildDetailIntent(myIntent, data)
                    prevValue.value = arrayOf(refreshIntent, detailBuilder)
                } else {
                    val intent = buildMainIntent()
                    prevValue.value = arrayOf(intent)
                }
            }
        }

    }

    /**
     * Matches the domain itself or any subdomain; the leading dot stops a host that merely ends in
     * the same letters from matching. Example: for domain "d.example", "x.d.example" matches and
     * "xd.example" does not.
     */
    private fun isHostOrSubdomain(host: String, domain: String): Boolean =
            host == domain || host.endsWith(".$domain")

    /**
     * Builds the intent for the `vertical` extra of the given intent, or the main intent
     * if there is none.
     */
    private fun buildVerticalOrMain(myIntent: Intent): Intent {
        // Starts from the main intent so that a missing or unreadable extra keeps it.
        var vertical = buildMainIntent()
        var extra: String?
        try {
            extra = myIntent.getStringExtra("vertical")
        } catch (e: Exception) {
            Logger2.logError(e, "Error parsing vertical data")
            extra = null
        }
        if (extra != null) {
            vertical = buildVerticalIntent(Uri.parse(extra))
        }

        return vertical
    }

    /**
     * Builds the detail page intent for an http(s) URL.
     */
    private fun buildDetailForHttpScheme(sourceIntent: Intent, data: Uri): Intent {
        val pageIntent = data.toString()

        val builder = DetailPageActivity.DetailPageBuilder()

        // Parsed with OkHttp; if parsing fails only a failure is logged, and the builder still
        // creates an intent with no url and no referrer.
        val url = pageIntent.toHttpUrlOrNull()
        if (url == null) {
            Logger2.logFailure("Cannot build intent (url failed to parse)")
        } else {
            // remove `article` and `amphtml` segments from the url
            val pathOffenders = setOf("article", "amphtml")
            val offenderIndices = mutableListOf<Int>()
            // Indices are collected first and removed afterwards. Example: segments [news,
            // article, story, amphtml] give indices 1 and 3; removing 3 and then 1 leaves [news,
            // story].
            url.pathSegments.forEachIndexed { idx, chunk -> if (pathOffenders.contains(chunk)) offenderIndices.add(idx) }

            val cleanedUrl = if (offenderIndices.isNotEmpty()) {
                val builder = url.newBuilder()
                // last index first, so the remaining indices stay valid
                offenderIndices.asReversed().forEach { builder.removePathSegment(it) }
                builder.build().toString()
            } else {
                url.toString()
            }

            builder.url = cleanedUrl

            // The push referrer is added only when the url parsed.
            if (sourceIntent.hasExtra("push_id")) {
                val pushId = sourceIntent.getStringExtra("push_id")!!
                val shoppingValue = CalrolinUtils.buildPsKey(pushId)
                builder.shoppingReferrer = shoppingValue
            }
        }

        return builder.createIntent(getApplication())
    }

    /**
     * Refreshes the signed-in user with the stored session token and updates analytics
     * and bookmarks with the result.
     */
    suspend fun refreshToken() {
        // Cancellation is rethrown so coroutine cancellation still propagates; any other exception
        // marks sign-in as required, logs, and records an AuthRefreshEvent with the exception
        // text.
        try {
            // An empty stored session marks sign-in as required and returns without calling the
            // sign-in coroutine.
            if (authRepository.userStorage.session.xbfSession.isEmpty()) {
                sessionManager.signInRequired.value = true
                Logger2.logWarning("Token is not valid")
                firebaseAnalyticsClient.logEvent(AuthRefreshEvent("Invalid token"))
                return
            }

            val sessionToken = authRepository.userStorage.session.xbfSession
            if (sessionToken.isEmpty()) {
                throw IllegalStateException("bfAuthToken does not exist")
            }
            // The sign-in call runs on the IO dispatcher; the user it returns drives every update
            // below.
            val refreshedUser = withContext(Dispatchers.IO) {
                SessionSignInCoroutine(authRepository, sessionToken).invoke()
            }

            firebaseAnalyticsClient.logEvent(AuthRefreshEvent("Success"))

            // Both analytics modules must already be initialized; a missing one throws, which the
            // outer catch turns into sign-in required even though the sign-in itself succeeded.
            with(CommonAnalyticsModule.instance ?: throw IllegalStateException("CommonAnalyticsModule must be initialized by calling CommonAnalyticsModule.initialize")) {
                coreProperties.random_user_uuid = refreshedUser.userUuid
            }

            ((AnalyticsModule.instance ?: throw IllegalArgumentException("BuzzfeedAnalyticsModule must be initialized by calling BuzzfeedAnalyticsModule.initialize")).metadata as CommonMetadataProperties).run {
                login_status = refreshedUser.loginType.name
            }

            // Skipped when no tracker was passed to the constructor.
            cordialAnalytics?.setContactIdentifiers(refreshedUser.userUuid, refreshedUser.email)

            // userId is passed to syncBookmarks; the sync starts only when it is non-empty and is
            // launched on the repository's dispatcher, so refreshToken returns without waiting for
            // it.
            val remoteBookmarkIds = refreshedUser.userId
            if (remoteBookmarkIds.isNotEmpty()) {
                try {
                    bookmarkRepository.dispatcher.launch {
                        bookmarkRepository.syncBookmarks(remoteBookmarkIds)
                    }
                } catch (ex: Exception) {
                    // failures to start the bookmark sync are ignored
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            sessionManager.signInRequired.value = true
            Logger2.logException(e, "Error refreshing token $e")
            firebaseAnalyticsClient.logEvent(AuthRefreshEvent(e.toString()))
        }

    }
}
