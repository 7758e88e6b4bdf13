package com.velvera.chromecast

import android.content.Intent
import android.widget.PopupMenu
import androidx.test.core.app.ApplicationProvider
import com.velvera.chromecast.expandedcontrols.ExpandedControlsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Cast job: the expanded controls open and offer the cast route item (no cast context on this host). */
@RunWith(RobolectricTestRunner::class)
class ExpandedControlsActivityTest {

    @Test
    fun expandedControlsShowTheCastRouteItem() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), ExpandedControlsActivity::class.java)
        val activity = Robolectric.buildActivity(ExpandedControlsActivity::class.java, intent).setup().get()
        val menu = PopupMenu(activity, activity.window.decorView).menu

        assertTrue(activity.onCreateOptionsMenu(menu))
        assertEquals("Cast", menu.findItem(R.id.media_route_menu_item).title.toString())
    }
}
