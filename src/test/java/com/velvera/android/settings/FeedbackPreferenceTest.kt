/*
 * Clicks a feedback preference titled as the technical-feedback row, then reads the intent started
 * on the application. That intent is a chooser wrapping a SENDTO mail with one support recipient
 * and a body that mentions Android.
 */
package com.velvera.android.settings

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.velvera.android.BuzzFeedApplication
import com.velvera.android.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Settings, feedback: the technical-feedback row opens a mail to app support carrying the device and app version. */
@RunWith(RobolectricTestRunner::class)
class FeedbackPreferenceTest {
    @Test fun techFeedbackOpensAMail() {
        val app = ApplicationProvider.getApplicationContext<BuzzFeedApplication>()
        // The title is set before the click, and the test relies on that title to reach the
        // technical-feedback mail.
        val preference = FeedbackPreference(app).apply { title = app.getString(R.string.pref_title_tech_feedback) }
        preference.performClick()
        // The chooser is recorded on the application's shadow, because the preference starts it
        // from the application context it was built with.
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The getParcelableExtra overload without a class argument is deprecated on newer APIs,
        // hence the suppression.
        @Suppress("DEPRECATION") val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertArrayEquals(arrayOf("appsupport@company.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        // The body is expected to carry device details, checked only for the word "Android".
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Android"))
    }
}
