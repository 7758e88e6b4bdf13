/*
 * Launches QuizPartyActivity for a post marked to open as a quiz party and checks what it loads
 * and how it is left. The post's id and the quiz-party flag go into a Bundle through DetailArgs,
 * which becomes the intent's extras. The test finds the screen's single FallbackDetailFragment,
 * waits until its web view has loaded a URL containing the quiz-party path with the post's page
 * form-encoded as qurl, then presses back and checks that only the dialog's positive button
 * finishes the activity.
 */
package com.velvera.android.detail.quiz

import stubserver.settle
import org.junit.ClassRule
import stubserver.StubServerRule
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import app.detail.DetailArgs
import com.velvera.android.BuzzFeedApplication
import com.velvera.android.detail.fallback.FallbackDetailFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.URLEncoder

/** The quiz party screen loads the party page of a quiz-party post and asks before it is left. */
@RunWith(RobolectricTestRunner::class)
class QuizPartyActivityTest {
    companion object {
        @get:ClassRule @JvmStatic val server = StubServerRule()
    }

    @Test
    fun quizPartyPostOpensThePartyPage() {
        val app = ApplicationProvider.getApplicationContext<BuzzFeedApplication>()
        val extras = Bundle()
        // The properties are set on a DetailArgs made over extras, and that bundle is then put on
        // the intent.
        DetailArgs(extras).apply { id = "1009"; openQuizParty = true }
        val controller = Robolectric.buildActivity(QuizPartyActivity::class.java,
            Intent(app, QuizPartyActivity::class.java).putExtras(extras)).setup()
        val activity = controller.get()
        val page = activity.supportFragmentManager.fragments.filterIsInstance<FallbackDetailFragment>().single()
        // URLEncoder form-encodes ':' and '/' as %3A and %2F, so the expected text matches the
        // escaped qurl parameter.
        val party = "/quizparty?qurl=" + URLEncoder.encode("https://mediasite.example/sam/movie-quotes-quiz-party", "utf-8")
        settle(10_000) { shadowOf(page.fallbackWebView as WebView).lastLoadedUrl?.contains(party) == true }
        // The loaded URL is also the failure message, so a mismatch shows what was loaded.
        assertTrue(shadowOf(page.fallbackWebView).lastLoadedUrl, shadowOf(page.fallbackWebView).lastLoadedUrl!!.contains(party))

        // leaving asks first; only "leave" closes the party
        @Suppress("DEPRECATION") activity.onBackPressed()
        // Back must show an AlertDialog rather than finish; the newest dialog is the one back
        // opened.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertFalse(activity.isFinishing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the click's posted work on the main looper before finishing is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }
}
