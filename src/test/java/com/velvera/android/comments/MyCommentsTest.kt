/*
 * Seeds comments through the comments API against a server started once for the class, signs a
 * user in and switches an experiment variant on in shared preferences, then opens the profile
 * screen and turns its pager to the comments tab. It waits with settle until the comment text
 * appears, checks which comments are listed, then clicks the listed one's row and builds the
 * comments screen from the intent that click started. The seeding, sign-in and variant are all
 * done before the profile activity is built.
 */
package com.velvera.android.comments

import stubserver.settle
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import app.welbevel.ExperimentManager
import com.velvera.android.AppContainer
import com.velvera.android.BuzzFeedApplication
import com.velvera.android.R
import com.velvera.android.userprofile.UserProfileActivity
import com.velvera.services.models.comments.CommentPost
import comments.CommentsRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.junit.ClassRule
import stubserver.StubServerRule
import stubserver.texts

/**
 * "My comments": the signed-in user's list of their comments, the profile's "my comments" tab (shown with its
 * experiment on), against the server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class MyCommentsTest {
    companion object {
        /**
         * One StubServerRule serves every test of the class; the get: target with JvmStatic gives
         * JUnit the public static getter that ClassRule needs.
         */
        @get:ClassRule @JvmStatic val server = StubServerRule()
    }

    /**
     * Depth-first search in child order for the first TextView whose text equals text exactly;
     * visibility is not checked, and no match gives null.
     */
    private fun find(view: View, text: String): View? = when (view) {
        is TextView -> view.takeIf { it.text.toString() == text }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /**
     * Evaluated on each access, so it returns the application of the test that is running.
     */
    private val app get() = ApplicationProvider.getApplicationContext<BuzzFeedApplication>()

    @Test fun listsTheSignedInUsersComments() {
        // "my comments" of a user who never set a profile photo
        val api = CommentsRepository().api
        // The id from this first post's response body is passed into the next post; body()!! fails
        // the test if the response has no body.
        val thread = api.postComment("502", CommentPost(1001, 502, 0, "someone else's")).execute().body()!!.id
        // The assertion below expects this comment, and not the one above, in the signed-in user's
        // list.
        api.postComment("501", CommentPost(1001, 501, thread, "on the article")).execute()
        (1..8).forEach { api.postComment("502", CommentPost(1001, 502, 0, "more $it")).execute() }
        // signInWithEmail suspends, so runBlocking waits for it before the screen is built.
        runBlocking { AppContainer.instance.authManager.signInWithEmail("reader@example.com", "reader-pass") }

        // commit() writes synchronously, so the variant is stored before syncExperiments reads the
        // preferences.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString(ExperimentManager.VARIANT_KEY_PREFIX + "myComments-ANDROID-8666", "on").commit()
        ExperimentManager.getInstance().syncExperiments(app)

        val profile = Robolectric.buildActivity(UserProfileActivity::class.java, Intent(app, UserProfileActivity::class.java)).setup()
        val activity = profile.get()
        // Runs the tasks posted to the main looper during setup before the pager is touched.
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<ViewPager2>(R.id.pager).currentItem = 3
        val root = activity.window.decorView
        // The list fills asynchronously, so the tree is read only after settle sees the text.
        settle { "on the article" in texts(root) }
        val shown = texts(root)
        // Both checks go into one assertEquals, so a failure reports both results at once.
        assertEquals(listOf(true, false), listOf("on the article" in shown, "someone else's" in shown))

        // a click on the reply opens its post's comments, which go to its thread (the last of nine)
        var cell = find(root, "on the article")!!
        // The TextView has no click listener of its own; this climbs to the nearest ancestor that
        // has one.
        while (!cell.hasOnClickListeners()) cell = cell.parent as View
        cell.performClick()
        // peek does not consume the intent, so nextStartedActivity below still returns it.
        settle { shadowOf(activity).peekNextStartedActivity() != null }
        val comments = Robolectric.buildActivity(CommentsActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val list = (comments.supportFragmentManager.findFragmentById(R.id.container) as CommentsFragment).binding.recyclerView
        // Reads only attached rows; a row without comment_text gives the string "null" because
        // toString is called on a null text.
        fun rows() = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.comment_text)?.text.toString() }
        settle { "someone else's" in rows() }
        AppContainer.instance.authManager.logout()
        assertEquals(listOf(true, false), listOf("someone else's" in rows(), "more 8" in rows()))
        // Tears the profile down inside the test and runs what that posts to the looper.
        profile.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
