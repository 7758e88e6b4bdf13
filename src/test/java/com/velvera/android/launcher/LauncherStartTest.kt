package com.velvera.android.launcher

import stubserver.awaitMain
import stubserver.startMain
import androidx.test.core.app.ApplicationProvider
import app.topics.TopicSubscriber
import com.velvera.android.AppContainer
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.velvera.android.BuzzFeedApplication
import com.velvera.android.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServerRule
import stubserver.TestApplication
import java.util.Locale

/** The launcher's start opens the main screen with the edition's tabs; signed in or out there, the push topics follow. */
@RunWith(RobolectricTestRunner::class)
class LauncherStartTest {
    companion object {
        @get:ClassRule @JvmStatic val server = StubServerRule()
    }

    private val app get() = ApplicationProvider.getApplicationContext<BuzzFeedApplication>()

    @Test
    fun launcherOpensMainScreenWithTabs() {
        val main = startMain()
        val tabs = main.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!.menu
        assertEquals(listOf("Home", "Shopping", "Quizzes", "Games"), (0 until tabs.size()).map { tabs.getItem(it).title.toString() })
    }

    /** A start with a stored session syncs the push topics: the main screen hears the session read at the start. */
    @Test
    fun aStartWithAStoredSessionSyncsThePushTopics() {
        runBlocking { AppContainer.instance.authManager.signInWithEmail("writer@example.com", "writer-pass") }
        val topics = TopicSubscriber(app)
        topics.getPreferences().edit().clear().commit()
        (app as TestApplication).startAgain()

        startMain()
        awaitMain({ "after the start: ${topics.getSubscribedTopics()}" }) { "signedIn" in topics.getSubscribedTopics() }
        val locale = Locale.getDefault()
        assertTrue(topics.getSubscribedTopics().containsAll(listOf("language_" + locale.language, "country_" + locale.country)))
    }

    /** With the main screen open, each sign-in and sign-out re-syncs the push topics the app keeps subscribed. */
    @Test
    fun signingInAndOutResyncsThePushTopics() {
        startMain()
        val topics = TopicSubscriber(app)
        val auth = AppContainer.instance.authManager
        runBlocking { auth.signInWithEmail("writer@example.com", "writer-pass") }
        awaitMain({ "signed in: ${topics.getSubscribedTopics()}" }) { "signedIn" in topics.getSubscribedTopics() }
        assertFalse("signedOut" in topics.getSubscribedTopics())

        auth.logout()
        awaitMain({ "signed out: ${topics.getSubscribedTopics()}" }) { "signedOut" in topics.getSubscribedTopics() }
        assertFalse("signedIn" in topics.getSubscribedTopics())
    }
}
