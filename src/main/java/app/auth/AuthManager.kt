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
import app.config.Environment
import logging.Logger2
import app.network3.BuzzFeedDataModule
import api.AuthApi
import com.auth0.android.provider.AuthenticationActivity
import com.auth0.android.provider.CustomTabsOptions
import com.auth0.android.result.Credentials
import com.velvera.data.common.R
import com.velvera.services.models.auth.AuthItem
import com.google.android.gms.internal.measurement.b9_2
import com.selmemex.ats.model.LRAtsConfiguration
import java.security.SecureRandom
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow.DROP_OLDEST
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import t0.a0_2
import t0.d0_2
import t0.l0_2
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
    private val authService: AuthApi
    private val appConfig: Auth0Config
    private val environment: Environment

    init {
        // BuzzFeedDataModule must be initialized via BuzzFeedDataModule.initialize before this class is created.
        val buzzFeedDataModule = BuzzFeedDataModule.instance
            ?: throw IllegalStateException("BuzzFeedDataModule must be initialized by calling BuzzFeedDataModule.initialize")

        val clients = buzzFeedDataModule.clients
        this.authService = clients.authApi
        this.appConfig = clients.sessionStore
        this.environment = clients.environment
    }

    private val userStateSubject = qo.a_2<AuthState>()

    /**
     * With replay = 1 and DROP_OLDEST, tryEmit never fails or suspends, and a new collector
     * receives only the latest state.
     */
    private val _tokenState = MutableSharedFlow<AuthState>(replay = 1, onBufferOverflow = DROP_OLDEST)
    val tokenStateView: SharedFlow<AuthState> = _tokenState

    /**
     * A null value means there is no membership token.
     */
    private val _syncState = MutableSharedFlow<String?>(replay = 1, onBufferOverflow = DROP_OLDEST)
    val syncStateView: Flow<String?> = _syncState


    private val userStorage: SecureUserStorage = SecureUserStorage(application, userStorageId)

    private val preferences : SharedPreferences = PreferenceManager.getDefaultSharedPreferences(application)


    private val sessionFactory = AuthSessionMapper()

    private val membershipRepository: MembershipRepository


    /**
     * This block must stay below userStateSubject, _tokenState and userStorage, because Kotlin
     * runs initializers in source order. It throws if MembershipRepository has no instance yet.
     */
    init {
        membershipRepository = MembershipRepository.instance
            ?: throw IllegalArgumentException("MembershipRepository must be initialized before calling getInstance()")

        // Initialize the user state from storage on startup
        if (userStorage.session.accessToken.isNotEmpty()) {

            b9_2.r(userStateSubject, AuthState(userStorage.session))
        }

        // Mirror every user state change into the shared flow
        userStateSubject.e(lo.d_2<AuthState> { state -> _tokenState.tryEmit(state) })
    }

    /**
     * Logs the user out of the current session.
     * This method broadcasts a logged-out state and clears the stored session,
     * the stored cookies and the session cookies.
     */
    fun logout() {
        // Clear session data
        b9_2.r(userStateSubject, AuthState(null))
        // This clears every entry in that store, not just the session.
        userStorage.store.preferences.edit().clear().apply()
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
        val auth0 = q0.a_2(appConfig.clientId, appConfig.domain)
        auth0.d = u0.a_2(7, 0)

        val scopes = "openid profile email offline_access"
        val parameters = LinkedHashMap<String, String>()
        val headers = LinkedHashMap<String, String>()

        parameters["scope"] = scopes

        val callbackUrl = "auth0.newsapp://${appConfig.domain}/android/com.newsapp.android/callback"
        val options = CustomTabsOptions(CustomTabsOptions.b().a)

        // The coroutine stays suspended until continuation is resumed. Cancelling it cancels the
        // wait.
        val credentials = suspendCancellableCoroutine<Credentials> { continuation ->
            val callback = LoginCallback(continuation)
            l0_2.b = null
            if (options.a(activity.packageManager) != null) {
                val manager = a0_2(auth0, callback, parameters, options)
                manager.d.putAll(headers)
                manager.g = null
                val apiClient = manager.f
                manager.h = if (TextUtils.isEmpty(null)) "${apiClient.a.b}" else null
                l0_2.b = manager

                // The required scopes are always requested
                val requestParams = manager.c
                requestParams["scope"] = if (requestParams.containsKey("scope")) {
                    bs.z2_2.e(am.k_2.a("scope", requestParams) as String)
                } else {
                    "openid profile email"
                }

                // PKCE code challenge
                if (manager.g == null) {
                    manager.g = d0_2(apiClient, callbackUrl, manager.d)
                }
                val pkce = manager.g!!
                requestParams["code_challenge"] = pkce.d
                // S256 means the server checks the code verifier sent at code exchange against
                // this SHA-256 challenge.
                requestParams["code_challenge_method"] = "S256"
                Log.v("a0", "Using PKCE authentication flow")

                val account = manager.a
                requestParams["auth0Client"] = account.c.b as String
                requestParams["client_id"] = account.a
                requestParams["redirect_uri"] = callbackUrl

                // Random state and nonce, unless already given
                var state = requestParams["state"]
                // 32 random bytes encode to 43 URL-safe characters without padding. The state lets
                // the callback be matched to this request, and the nonce ties the ID token to it.
                if (state == null) {
                    val bytes = ByteArray(32)
                    SecureRandom().nextBytes(bytes)
                    state = Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
                }
                var nonce = requestParams["nonce"]
                if (nonce == null) {
                    val bytes = ByteArray(32)
                    SecureRandom().nextBytes(bytes)
                    nonce = Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
                }
                requestParams["state"] = state
                requestParams["nonce"] = nonce

                val domainUrl = account.b!!
                val uriBuilder = Uri.parse(
                    domainUrl.newBuilder().addEncodedPathSegment("authorize").build().toString()
                ).buildUpon()
                // appendQueryParameter encodes each key and value, so values need no escaping
                // beforehand.
                for ((key, value) in requestParams) {
                    uriBuilder.appendQueryParameter(key, value)
                }
                val uri = uriBuilder.build()
                Log.d("a0", "Using the following Authorize URI: $uri")
                AuthenticationActivity.a_2.a(activity, uri, manager.e)
            } else {
                callback.a(r0.b_2("a0.browser_not_available", "No compatible Browser application is installed."))
            }
        }



        val authItem = authService.signInWithIdToken(credentials.a())


        // The session is stored before the membership lookup. A failed or null lookup still leaves
        // the user logged in.
        var sessionData = sessionFactory.toAuthSession(authItem, null)
        userStorage.session = sessionData

        // This value is the UUID string produced by verification, not the raw token. It is null
        // when the key set is missing or verification fails.
        val membershipToken = getMembershipToken(authItem)
        if (membershipToken != null) {
            sessionData = sessionFactory.toAuthSession(authItem, membershipToken)
            userStorage.session = sessionData
        }

        // The state is published only after storage holds the final session.
        b9_2.r(userStateSubject, AuthState(sessionData))

        return sessionData
    }

    suspend fun syncAll() {
        withContext(Dispatchers.IO) {
            // Errors from postMembership reach the caller.
            membershipRepository.postMembership(userStorage.session.userId)
        }
    }

    suspend fun logoutWithBrowser(activity: Activity) {
        val auth0 = q0.a_2(appConfig.clientId, appConfig.domain)
        auth0.d = u0.a_2(7, 0)
        // Local state is cleared before the browser opens, so the user is logged out locally even
        // if the browser step fails.
        logout()
        _syncState.tryEmit(null)
        // Any error from the browser logout is caught here. The caller sees no exception, and the
        // Result is not returned.
        try {
            val logoutBuilder = l0_2.a_2(auth0)

            val callbackUrl = "auth0.newsapp://${appConfig.domain}/android/com.newsapp.android/callback"
            logoutBuilder.b = callbackUrl

            logoutBuilder.c = CustomTabsOptions(CustomTabsOptions.b().a)

            awaitLogout(logoutBuilder, activity)
            Result.success(Unit)
        } catch (error: Throwable) {
            Result.failure<Unit>(error)
        }
    }

    /**
     * Returns the verified UUID or null and never throws for fetch or verification errors. The new
     * token, even null, is emitted before verification.
     */
    private suspend fun syncMembershipToken(authItem: AuthItem, jwks: km.f): UUID? {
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
                AuthUtils.verifyMembershipToken(newMcToken, jwks)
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
        val jwks: km.f? = withContext(Dispatchers.IO) {
            authService.fetchJwkSet()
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
                AuthUtils.verifyMembershipToken(currentToken, jwks)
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
