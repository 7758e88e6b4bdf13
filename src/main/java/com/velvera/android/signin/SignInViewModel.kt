package com.velvera.android.signin

import android.net.Uri
import android.util.Base64
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.auth.AuthManager
import app.auth.AuthSession
import app.bookmark.BookmarkRepository
import app.analytics2.AnalyticsModule
import com.velvera.android.BuzzFeedApplication
import com.velvera.android.R
import com.velvera.android.analytics.calrolin.data.CommonMetadataProperties
import com.velvera.commonutils.SingleLiveEvent
import com.velvera.commonutils.postUnit
import com.velvera.common.analytics.cordial.CordialTracker
import com.velvera.services.models.auth.IdentityProvider
import analytics.CommonAnalyticsModule
import analytics2.ErrorData
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.regex.Pattern
import kotlinx.coroutines.launch
import app.payloads.ErrorPayload
import events.EventRelay

/**
 * ViewModel for the sign in flow.
 */
class SignInViewModel(
    application: BuzzFeedApplication,
    val authRepository: AuthManager,
    val bookmarkRepository: BookmarkRepository,
    private val cordialTracker: CordialTracker?
) : AndroidViewModel(application) {
    /**
     * Set by buildAuthUrl and replaced on every call, so it only matches the challenge in the most
     * recently posted auth URL.
     */
    var codeVerifier: String? = null
    val authUrl = SingleLiveEvent<String>()
    val signInCompleted = SingleLiveEvent<Unit>()
    val dismissEvent = SingleLiveEvent<Unit>()
    val loading = MutableLiveData<Boolean>()
    val errorMessageRes = SingleLiveEvent<Int>()
    val loginResult = SingleLiveEvent<Pair<AuthSession.LoginType, String?>>()
    val analyticsEvents = EventRelay<Any>()

    /**
     * Records the signed in user for analytics, publishes the login result and merges bookmarks.
     */
    fun onLoginSuccess(token: String, email: String?, userId: String, contactId: String?, authType: AuthSession.LoginType) {
        // Assigning value rather than posting requires the main thread, so this method must be
        // called from it.
        loading.value = false
        // take userId and write it to the common analytics metadata.
        val commonAnalyticsModule = CommonAnalyticsModule.instance ?: throw IllegalStateException(
            "CommonAnalyticsModule must be initialized by calling CommonAnalyticsModule.initialize",
        )
        commonAnalyticsModule.coreProperties.random_user_uuid = userId
        // Like the module above, this throws before any result is published. Its metadata must
        // also be a CommonMetadataProperties, or the cast below throws.
        val analyticsModule = AnalyticsModule.instance ?: throw IllegalArgumentException(
            "BuzzfeedAnalyticsModule must be initialized by calling BuzzfeedAnalyticsModule.initialize",
        )
        (analyticsModule.metadata as CommonMetadataProperties).login_status = authType.name

        cordialTracker?.setContactIdentifiers(userId, contactId)
        loginResult.value = Pair(authType, email)

        signInCompleted.postUnit()

        // Merge bookmarks in the background.
        viewModelScope.launch {
            // The signed-in user's bookmarks are synced from the server.
            signInSuccessCoroutine(userId)
        }
    }

    /** E-mail sign-in: the button's tap; the result comes back through loading, signInCompleted or errorMessageRes. */
    fun signIn(username: String, password: String) {
        loading.value = true
        viewModelScope.launch { emailSignInCoroutine(username, password) }
    }

    /** Google and Facebook sign-in run the PKCE link flow in the browser with that identity provider. */
    fun signInWithGoogle() = buildAuthUrl(IdentityProvider.GOOGLE)

    fun signInWithFacebook() = buildAuthUrl(IdentityProvider.FACEBOOK)

    /** Opens the password-reset page in the browser. */
    fun resetPassword(url: String) {
        authUrl.postValue(url)
    }

    /** The sign-in callback link's code, exchanged with the verifier of the URL that was opened. */
    suspend fun verifySocialCode(code: String, codeVerifier: String) = verifySocialAuthCodeCoroutine(code, codeVerifier)

    /**
     * The rejected address itself is written into the error event text.
     */
    fun onEmailError(email: String) {
        errorMessageRes.value = R.string.profile_signin_error_invalid
        val event = ErrorPayload()
        event.put(ErrorData("email-error: $email"))
        analyticsEvents.publish(event)
    }

    /**
     * Builds a PKCE sign-in URL. A fresh random verifier is stored in codeVerifier, and its
     * SHA-256 challenge goes into the URL.
     */
    fun buildAuthUrl(identityProvider: IdentityProvider) {
        val secureRandom = SecureRandom()
        // 32 random bytes encode to 43 unpadded Base64 characters (32 × 8 / 6 = 42.67, rounded
        // up). That is within the 43 to 128 characters a PKCE verifier allows.
        val codeVerifierBytes = ByteArray(32)
        secureRandom.nextBytes(codeVerifierBytes)
        var codeVerifier = Base64.encodeToString(
            codeVerifierBytes,
            Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING,
        )

        // Make the code verifier URL safe.
        codeVerifier =
            codeVerifier.replace("+", "-").replace("/", "_").replace("=", "")
        val pattern: Pattern = Pattern.compile("[\\s/]")
        val codeVerifierWithoutBlanks = pattern.matcher(codeVerifier).replaceAll("")
        // Stored before hashing, so the saved verifier is exactly the string the challenge is
        // derived from.
        this.codeVerifier = codeVerifierWithoutBlanks

        // Create code challenge from code verifier.
        var codeChallenge = codeVerifierWithoutBlanks
        try {
            val digest: MessageDigest = MessageDigest.getInstance("SHA-256")

            // The verifier is pure ASCII, so its ISO-8859-1 bytes are the ASCII bytes that the
            // S256 method hashes.
            val bytes: ByteArray = codeVerifierWithoutBlanks.toByteArray(Charset.forName("ISO_8859_1"))
            digest.update(bytes)
            // The 32-byte digest also encodes to 43 characters.
            codeChallenge =
                Base64.encodeToString(digest.digest(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
            codeChallenge =
                codeChallenge.replace("+", "-").replace("/", "_").replace("=", "")

            val codeChallengePattern: Pattern = Pattern.compile("[\\s/]")
            codeChallenge = codeChallengePattern.matcher(codeChallenge).replaceAll("")
        } catch (e: NoSuchAlgorithmException) {
            // Without SHA-256 the plain code verifier is sent as challenge.
        } catch (e: UnsupportedEncodingException) {
            throw IllegalStateException("ISO-8859-1 encoding not supported", e)
        }

        // Both the sign-in URL and the redirect are built from this base, and appendPath adds to
        // any path it already has.
        val url = authRepository.environment.baseUrl

        val uriBuilder = Uri.parse(url).buildUpon()
            .appendPath("auth")
            .appendPath("app")
            .appendPath("user")
            .appendPath("signin")
            .appendQueryParameter("identity_provider", identityProvider.key)
            .appendQueryParameter("code_challenge", codeChallenge)

        val redirectUri = Uri.parse(url).buildUpon()
            .appendPath("auth")
            .appendPath("signin")
            .appendPath("callback")
            .scheme("buzzfeed")
            .build()
            .toString()

        uriBuilder.appendQueryParameter("redirect_uri", redirectUri)

        // postValue makes this callable off the main thread; an observer sees only the latest URL.
        authUrl.postValue(uriBuilder.build().toString())
    }

    /** Its Factory (the app's view-model factory) is read where the screen takes it: SignInFragment.kt. */
    companion object
}
