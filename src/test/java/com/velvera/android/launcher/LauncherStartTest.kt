package com.velvera.android.launcher

import stubserver.launchApp
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.velvera.android.BuzzFeedApplication
import com.velvera.android.R
import com.velvera.android.home.BuzzFeedMainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 1: the launcher's start opens the main screen with the edition's tabs. */
@RunWith(RobolectricTestRunner::class)
class LauncherStartTest {

    @Test
    fun launcherOpensMainScreenWithTabs() {
        val app = ApplicationProvider.getApplicationContext<BuzzFeedApplication>()
        launchApp()
        shadowOf(Looper.getMainLooper()).idle()

        val next = shadowOf(app).nextStartedActivity
        assertEquals(BuzzFeedMainActivity::class.java.name, next.component?.className)

        val main = Robolectric.buildActivity(BuzzFeedMainActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val tabs = main.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!.menu
        assertEquals(listOf("Home", "Shopping", "Quizzes", "Games"), (0 until tabs.size()).map { tabs.getItem(it).title.toString() })
    }
}
