package app.auth

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.webkit.CookieManager
import androidx.core.content.edit
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import app.selmemex.SelmeMexInitCallback
import app.membership.MembershipRepository
import app.ats.helper.AtsManagerHelper
import apiconfig.Environment
import logging.Logger2
import app.network3.BuzzFeedDataModule
import api.AuthApi
import com.auth0.android.Auth0
import com.auth0.android.provider.CustomTabsOptions
import com.auth0.android.provider.WebAuthProvider
import com.auth0.android.request.DefaultClient
import com.auth0.android.result.Credentials
import com.nimbusds.jose.jwk.JWKSet
import com.velvera.data.common.R
import com.velvera.services.models.auth.AuthItem
import events.EventRelay
import com.selmemex.ats.model.LRAtsConfiguration
import events.EventObserver
import java.security.SecureRandom
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow.DROP_OLDEST
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import userprefs.SecureUserStorage

/**
 * Manages authentication: browser login and logout through Auth0, the stored session,
 * verification of the membership token and the SelmeMex setup.
 *
 * Changes of the user state are published through [tokenStateView], changes of the
 * membership token through [syncStateView].
 */
@SuppressLint("CheckResult")
class AuthManager(
    application: Application,
    userStorageId: String,
    private val selmeMexId: String,
    private val selmeMexEnabled: Boolean

) {
    internal val authService: AuthApi
    private val appConfig: Auth0Config
    val environment: Environment

    init {
        // BuzzFeedDataModule must be initialized via BuzzFeedDataModule.initialize before this class is created.
        val buzzFeedDataModule = BuzzFeedDataModule.instance
            ?: throw IllegalStateException("BuzzFeedDataModule must be initialized by calling BuzzFeedDataModule.initialize")

        val clients = buzzFeedDataModule.clients
        this.authService = clients.authApi
        this.appConfig = clients.sessionStore
        this.environment = clients.environment
    }

    internal val userStateSubject = AuthStateRelay()

    /**
     * With replay = 1 and DROP_OLDEST, tryEmit never fails or suspends, and a new collector
     * receives only the latest state.
     */
    private val _tokenState = MutableSharedFlow<AuthState>(replay = 1, onBufferOverflow = DROP_OLDEST)
    val tokenStateView: SharedFlow<AuthState> = _tokenState
    internal val tokenState: MutableSharedFlow<AuthState> get() = _tokenState

    /**
     * A null value means there is no membership token.
     */
    private val _syncState = MutableSharedFlow<String?>(replay = 1, onBufferOverflow = DROP_OLDEST)
    val syncStateView: Flow<String?> = _syncState


    internal val userStorage: SecureUserStorage = SecureUserStorage(application, userStorageId)

    private val preferences : SharedPreferences = PreferenceManager.getDefaultSharedPreferences(application)


    private val membershipRepository: MembershipRepository


    /**
     * This block must stay below userStateSubject, _tokenState and userStorage, because Kotlin
     * runs initializers in source order. It throws if MembershipRepository has no instance yet.
     */
    init {
        membershipRepository = MembershipRepository.instance
            ?: throw IllegalArgumentException("MembershipRepository must be initialized before calling getInstance()")

        // Initialize the user state from storage on startup
        if (userStorage.session.xbfSession.isNotEmpty()) {

            userStateSubject.publish(AuthState(userStorage.session))
        }

        // Mirror every user state change into the shared flow
        userStateSubject.e(EventObserver<AuthState> { state -> _tokenState.tryEmit(state) })
    }

    /**
     * Logs the user out of the current session.
     * This method broadcasts a logged-out state and clears the stored session,
     * the stored cookies and the session cookies.
     */
    fun logout() {
        // Clear session data
        userStateSubject.publish(AuthState(null))
        // This clears every entry in that store, not just the session.
        userStorage.storage.edit().clear().apply()
        preferences.edit { this.remove("PREF_COOKIES") }

        // Clear cookies
        val cookieManager = CookieManager.getInstance()
        // Loop through environments and remove session cookies
        for (url in listOf("https://www.newsapp.example", "https://stage.newsapp.example")) {

            // An empty value with an expiry in the past makes CookieManager drop the cookie.
            cookieManager.setCookie(url, "bfauth_session=; Path=/; Expires=Thu, 01 Jan 1970 00:00:00 GMT")

            cookieManager.setCookie(url, "bf2-b_info=; Path=/; Expires=Thu, 01 Jan 1970 00:00:00 GMT")
        }
        // Ensure cookies are flushed to persistent storage
        cookieManager.flush()

    }
    /**
     * Initializes SelmeMex with the hashed e-mail from the preferences and the current user id,
     * if SelmeMex is enabled.
     *
     * @param context Context used to read the preferences.
     */
    fun syncSelmeMex(context: Context) {
        if(selmeMexEnabled){
            // Get the user id from the latest user state
            val session = tokenStateView.replayCache.firstOrNull()?.session
            val userId = session?.userId

            // Get the hashed e-mail from the preferences
            val sp = android.preference.PreferenceManager.getDefaultSharedPreferences(context)
            // A missing key yields an empty string, never null.
            val hashedEmail = sp.getString(context.getString(R.string.preference_key_deeplink_hash_email), "") ?: ""

            val configuration = LRAtsConfiguration(selmeMexId, false, false)
            val initCallback = SelmeMexInitCallback(hashedEmail, userId)

            // The SDK reads its preferences, files and database through this context.
            AtsManagerHelper.context = context.applicationContext
            AtsManagerHelper.initialize(
                configuration,
                initCallback
            )
        }else{
            Logger2.info("SelmeMex is disabled")
        }
    }

    /**
     * Logs the user in through the Auth0 browser flow (PKCE), signs in at the backend with
     * the received credentials and stores the resulting session.
     *
     * @param activity The activity that launches the browser.
     * @return The new session.
     */
    suspend fun login(
        activity: FragmentActivity,
    ): AuthSession {
        val auth0 = Auth0(appConfig.clientId, appConfig.domain)
        auth0.networkingClient = DefaultClient()

        val scopes = "openid profile email offline_access"
        val parameters = LinkedHashMap<String, String>()
        val headers = LinkedHashMap<String, String>()

        parameters["scope"] = scopes

        val callbackUrl = "auth0.newsapp://${appConfig.domain}/android/com.newsapp.android/callback"
        val options = CustomTabsOptions.newBuilder().build()

        // The coroutine stays suspended until continuation is resumed. Cancelling it cancels the
        // wait. The library adds the PKCE S256 challenge, a random state and nonce, and answers
        // "a0.browser_not_available" when no browser can open the authorize page.
        val credentials = suspendCancellableCoroutine<Credentials> { continuation ->
            val callback = LoginCallback(continuation)
            WebAuthProvider.login(auth0)
                .withScope(scopes)
                .withParameters(parameters)
                .withHeaders(headers)
                .withRedirectUri(callbackUrl)
                .withCustomTabsOptions(options)
                .start(activity, callback)
        }



        val authItem = authService.signInWithIdToken(credentials.idToken)


        // The session is stored before the membership lookup. A failed or null lookup still leaves
        // the user logged in.
        var sessionData = authItem.toAuthSession(null)
        userStorage.session = sessionData

        // This value is the UUID string produced by verification, not the raw token. It is null
        // when the key set is missing or verification fails.
        val membershipToken = getMembershipToken(authItem)
        if (membershipToken != null) {
            sessionData = authItem.toAuthSession(membershipToken)
            userStorage.session = sessionData
        }

        // The state is published only after storage holds the final session.
        userStateSubject.publish(AuthState(sessionData))

        return sessionData
    }

    /** Signs in with e-mail and password; the session is stored and published. */
    suspend fun signInWithEmail(email: String, password: String): AuthSession =
        EmailSignInCoroutine(this, email, password).invoke()

    /** Exchanges the code of the sign-in callback link, with its PKCE code verifier, for a session. */
    suspend fun exchangeSocialCode(code: String, codeVerifier: String): AuthSession =
        ExchangeSocialCodeCoroutine(this, code, codeVerifier).invoke()

    /** Pushes the stored session's auth state to its observers (the profile's logout runs it first). */
    fun push() {
        if (userStorage.session.xbfSession.isNotEmpty()) userStateSubject.publish(AuthState(userStorage.session))
    }

    suspend fun syncAll() {
        withContext(Dispatchers.IO) {
            // Errors from postMembership reach the caller.
            membershipRepository.postMembership(userStorage.session.userId)
        }
    }

    suspend fun logoutWithBrowser(activity: Activity) {
        val auth0 = Auth0(appConfig.clientId, appConfig.domain)
        auth0.networkingClient = DefaultClient()
        // Local state is cleared before the browser opens, so the user is logged out locally even
        // if the browser step fails.
        logout()
        _syncState.tryEmit(null)
        // Any error from the browser logout is caught here. The caller sees no exception, and the
        // Result is not returned.
        try {
            val logoutBuilder = WebAuthProvider.logout(auth0)

            val callbackUrl = "auth0.newsapp://${appConfig.domain}/android/com.newsapp.android/callback"
            logoutBuilder.withReturnToUrl(callbackUrl)

            logoutBuilder.withCustomTabsOptions(CustomTabsOptions.newBuilder().build())

            awaitLogout(logoutBuilder, activity)
            Result.success(Unit)
        } catch (error: Throwable) {
            Result.failure<Unit>(error)
        }
    }

    /** Waits until the browser logout [builder] started on [activity] ends; its failure is thrown here. */
    private suspend fun awaitLogout(builder: WebAuthProvider.LogoutBuilder, activity: Activity) =
        suspendCancellableCoroutine<Unit> { continuation -> builder.start(activity, AuthVoidCallback(continuation)) }

    /**
     * Returns the verified UUID or null and never throws for fetch or verification errors. The new
     * token, even null, is emitted before verification.
     */
    private suspend fun syncMembershipToken(authItem: AuthItem, jwks: JWKSet): UUID? {
        try {
            // Fetch the latest membership token from the server.
            val membership =
                membershipRepository.postMembership(authItem.user.id)

            val newMcToken = membership.token

            // Always update the observable with the latest state from the server.
            _syncState.tryEmit(newMcToken)

            if (newMcToken == null) {
                Logger2.warn("Membership token is null after sync")
                return null
            }

            return try {
                JwtSubjectVerifier.verifySubject(newMcToken, jwks)
            } catch (e: JwtException.JwtExpiredException) {
                Logger2.warn("Membership token is expired, even after sync")
                null
            } catch (e: JwtException) {
                Logger2.warn("JWT verification failed after sync: ${e.message}")
                null
            } catch (e: Exception) {
                Logger2.error(e, "Unexpected error verifying membership token after sync")
                null
            }
        } catch (e: Exception) {
            Logger2.warn("Failed to fetch membership token: ${e.message}")
            return null
        }
    }


    suspend fun getMembershipToken(authItem: AuthItem): String? {
        // A null key set returns before anything is emitted, so syncState keeps its previous
        // value.
        val jwks: JWKSet? = withContext(Dispatchers.IO) {
            FetchKeysCoroutine(this@AuthManager).invoke()
        }

        if (jwks == null) {
            Logger2.warn("JWKSet is null, cannot verify Membership token")
            return null
        }

        val currentToken = authItem.memberCenterTokens["buzzfeed_plus"]

        // Always update the public-facing observable with the sessions' current state.
        _syncState.tryEmit(currentToken)

        // A missing, expired or otherwise invalid token triggers exactly one sync. Unexpected
        // errors return null without syncing.
        val userUuid = if (currentToken == null) {
            Logger2.warn("Membership token is null, will sync membership")
            syncMembershipToken(authItem, jwks)
        } else {
            try {
                // Try to verify the existing token.
                JwtSubjectVerifier.verifySubject(currentToken, jwks)
            } catch (e: JwtException.JwtExpiredException) {
                Logger2.warn("Membership token is expired, will sync membership")
                // If expired, sync to get a new one.
                syncMembershipToken(authItem, jwks)
            } catch (e: JwtException) {
                Logger2.warn("JWT verification failed: ${e.message}")
                // If verification fails for other reasons, also try to sync.
                syncMembershipToken(authItem, jwks)
            } catch (e: Exception) {
                Logger2.error(e, "Unexpected error verifying MC token")
                // For other unexpected errors, return null.
                null
            }
        }

        // Return the final result as a string. The observable has already been updated.
        return userUuid?.toString()
    }


}
