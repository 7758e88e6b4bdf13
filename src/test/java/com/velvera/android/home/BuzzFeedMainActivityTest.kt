package com.velvera.android.home

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.tabs.ListKind
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.velvera.android.BuzzFeedApplication
import com.velvera.android.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The main screen opened by the router's intent shows the edition's top-level tabs. */
@RunWith(RobolectricTestRunner::class)
class BuzzFeedMainActivityTest {

    @Test
    fun mainScreenShowsEditionTabs() {
        val app = ApplicationProvider.getApplicationContext<BuzzFeedApplication>()
        val intent = BuzzFeedMainActivity.Builder().setTab(Quiz(ListKind.QUIZZES)).createIntent(app)
        val main = Robolectric.buildActivity(BuzzFeedMainActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val navigation = main.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!
        val titles = (0 until navigation.menu.size()).map { navigation.menu.getItem(it).title.toString() }
        assertEquals(listOf("Home", "Shopping", "Quizzes", "Games"), titles)
        // the route selects the tab that shows it
        assertEquals("Quizzes", navigation.menu.findItem(navigation.selectedItemId).title.toString())
    }
}
