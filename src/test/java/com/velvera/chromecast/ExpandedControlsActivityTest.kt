package com.velvera.chromecast

import android.content.Intent
import androidx.appcompat.view.menu.MenuBuilder
import androidx.test.core.app.ApplicationProvider
import com.velvera.chromecast.expandedcontrols.ExpandedControlsActivity
import com.velvera.chromecast.widget.BuzzFeedMediaRouteButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Cast job: the expanded controls open and offer the cast route item, shown as the app's cast button (no cast context on this host). */
@RunWith(RobolectricTestRunner::class)
class ExpandedControlsActivityTest {

    @Test
    fun expandedControlsShowTheCastRouteItem() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), ExpandedControlsActivity::class.java)
        val activity = Robolectric.buildActivity(ExpandedControlsActivity::class.java, intent).setup().get()
        val menu = MenuBuilder(activity)

        assertTrue(activity.onCreateOptionsMenu(menu))
        val item = menu.findItem(R.id.media_route_menu_item)
        assertEquals("Cast", item.title.toString())
        assertTrue(item.actionView is BuzzFeedMediaRouteButton)
    }
}
