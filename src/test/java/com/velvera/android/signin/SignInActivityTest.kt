package com.velvera.android.signin

import stubserver.settle
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.velvera.android.AppContainer
import com.velvera.android.BuzzFeedApplication
import com.velvera.android.R
import java.net.HttpURLConnection
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.junit.ClassRule
import stubserver.StubServerRule

/**
 * Sign-in screen started by its intent: Google and Facebook open the server stand-in's sign-in page (PKCE); the code its
 * callback link carries signs in; e-mail sign-in signs in and syncs the user's bookmarks; the screen closes on success.
 */
@RunWith(RobolectricTestRunner::class)
class SignInActivityTest {
    companion object {
        @get:ClassRule @JvmStatic val server = StubServerRule()
    }

    private val app get() = ApplicationProvider.getApplicationContext<BuzzFeedApplication>()
    private val auth get() = AppContainer.instance.authManager

    @After fun signOut() = auth.logout()

    private fun open(): ActivityController<SignInActivity> =
        Robolectric.buildActivity(SignInActivity::class.java, SignInActivity.SignInIntentBuilder().createIntent(app)).setup()

    /** Taps [button] and returns the page the screen opened in the browser. */
    private fun tapToBrowser(screen: SignInActivity, button: Int): Uri {
        screen.findViewById<View>(button).performClick()
        settle { shadowOf(app).peekNextStartedActivity() != null }
        val browse = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browse.action)
        return browse.data!!
    }

    @Test fun googleAndFacebookRunThePkceLinkFlow() {
        val controller = open()
        val screen = controller.get()
        assertEquals("Facebook", tapToBrowser(screen, R.id.fb_button).getQueryParameter("identity_provider"))
        val page = tapToBrowser(screen, R.id.google_button)
        assertEquals("Google", page.getQueryParameter("identity_provider"))
        assertTrue(page.toString().startsWith(server.baseUrl + "auth/app/user/signin"))

        // the browser: the server's page answers with the callback link carrying the code
        val c = URL(page.toString()).openConnection() as HttpURLConnection
        c.instanceFollowRedirects = false
        val callback = c.getHeaderField("Location")
        assertTrue(callback, callback.startsWith("buzzfeed://"))

        // the callback link comes back to the open sign-in screen
        controller.newIntent(SignInActivity.SignInIntentBuilder().apply { referredLink = callback }.createIntent(app))
        settle { screen.isFinishing }
        assertTrue(auth.tokenStateView.replayCache.single().isLoggedIn())
        assertTrue(screen.isFinishing)
    }

    @Test fun emailSignIn() {
        server.state.bookmarks["502"] = mutableListOf("1005") // saved on another device
        val screen = open().get()
        screen.findViewById<EditText>(R.id.username_input).setText("writer@example.com")
        screen.findViewById<EditText>(R.id.password_input).setText("writer-pass")
        screen.findViewById<View>(R.id.email_button).performClick()
        settle { screen.isFinishing }
        assertEquals("jane", auth.tokenStateView.replayCache.single().session!!.username)
        assertTrue(screen.isFinishing)
        // signed in, the user's bookmarks are synced from the server
        settle { AppContainer.instance.bookmarkRepository.isBookmarked("1005") }
        assertTrue(AppContainer.instance.bookmarkRepository.isBookmarked("1005"))
    }

    @Test fun withAScreenReaderOnThePrivacyTextTakesNoClicks() {
        shadowOf(app.getSystemService(AccessibilityManager::class.java)).setEnabled(true)
        val privacy = open().get().findViewById<TextView>(R.id.privacy)
        assertFalse(privacy.isClickable)
        assertFalse(privacy.isLongClickable)
    }
}
