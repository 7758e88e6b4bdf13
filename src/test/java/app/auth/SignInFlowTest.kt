/*
 * Drives sign-in on the app's shared AuthManager against the rule's server. authorize() gets a
 * code bound to a PKCE challenge, and exchangeSocialCode trades it, together with the verifier,
 * for a session. A second AuthManager built on the same context shows whether that session was
 * stored. The test also checks that a used code and a wrong verifier are refused, that email
 * sign-in checks the password, and that logout clears both the live state and the stored state.
 */
package app.auth

import androidx.test.core.app.ApplicationProvider
import app.http.HttpException
import com.velvera.android.AppContainer
import com.velvera.android.BuzzFeedApplication
import exceptions.InvalidCredentialsException
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.util.Base64
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.junit.ClassRule
import stubserver.StubServerRule

/**
 * Sign-in through the graph's AuthManager against the server stand-in: the code issued for a PKCE challenge is exchanged
 * (once, with the verifier) for a session that is kept and read back; email sign-in; sign-out clears it.
 */
@RunWith(RobolectricTestRunner::class)
class SignInFlowTest {
    companion object {
        @get:ClassRule @JvmStatic val server = StubServerRule()
    }

    private val app = ApplicationProvider.getApplicationContext<BuzzFeedApplication>()

    /**
     * A fresh manager is built at each call, so it can only know what was stored, not what the
     * shared manager holds in memory.
     */
    private fun authManager() = AuthManager(app, "", "", false)

    private fun authorize(challenge: String): String {
        val c = URL(server.baseUrl + "auth/app/user/signin?login_hint=reader@example.com&code_challenge=$challenge")
            .openConnection() as HttpURLConnection
        // With redirects turned off, the response stays the redirect itself, so the code can be
        // read from its Location header.
        c.instanceFollowRedirects = false
        return c.getHeaderField("Location").substringAfter("code=")
    }

    @Test fun pkceCodeEmailAndSignOut() = runBlocking {
        val verifier = "verifier-0123456789-0123456789-0123456789-abc"
        // The challenge is the unpadded URL-safe Base64 of the verifier's SHA-256 digest, which
        // lets the server check the verifier during the exchange.
        val challenge = Base64.getUrlEncoder().withoutPadding()
            .encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray()))
        val auth = AppContainer.instance.authManager
        val code = authorize(challenge)
        assertEquals("reader@example.com", auth.exchangeSocialCode(code, verifier).email)
        assertTrue(auth.tokenStateView.replayCache.single().isLoggedIn())
        // kept: a new manager reads the stored session back
        assertEquals("reader", authManager().tokenStateView.replayCache.single().session!!.username)
        try { auth.exchangeSocialCode(code, verifier); fail("a used code signs in") } catch (e: HttpException) { }
        try { auth.exchangeSocialCode(authorize(challenge), "wrong-verifier"); fail("wrong verifier") } catch (e: HttpException) { }

        assertEquals("jane", auth.signInWithEmail("writer@example.com", "writer-pass").username)
        try { auth.signInWithEmail("writer@example.com", "nope"); fail("wrong password") } catch (e: InvalidCredentialsException) { }

        auth.logout()
        assertFalse(auth.tokenStateView.replayCache.single().isLoggedIn())
        // After logout nothing is stored, so the new manager's replay cache has emitted no state
        // at all.
        assertTrue(authManager().tokenStateView.replayCache.isEmpty())
    }
}
