package com.velvera.chromecast

import android.content.Intent
import androidx.appcompat.view.menu.MenuBuilder
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.cast.framework.CastContext
import com.velvera.android.vcr.player.cast.VCRCastPlayerPresenter
import com.velvera.chromecast.expandedcontrols.ExpandedControlsActivity
import com.velvera.chromecast.widget.BuzzFeedMediaRouteButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Cast job: the app starts its cast presenter on the cast context, and the expanded controls set up their
 * cast button (the app's route button) with that context's routes (no cast device on this host).
 */
@RunWith(RobolectricTestRunner::class)
class ExpandedControlsActivityTest {

    @Test
    fun expandedControlsShowTheCastButtonOfTheAppsCastContext() {
        assertNotNull("the app starts the cast presenter", VCRCastPlayerPresenter.instance)
        val intent = Intent(ApplicationProvider.getApplicationContext(), ExpandedControlsActivity::class.java)
        val activity = Robolectric.buildActivity(ExpandedControlsActivity::class.java, intent).setup().get()
        val menu = MenuBuilder(activity)

        assertTrue(activity.onCreateOptionsMenu(menu))
        val item = menu.findItem(R.id.media_route_menu_item)
        assertEquals("Cast", item.title.toString())
        val button = item.actionView as BuzzFeedMediaRouteButton
        assertSame(CastContext.getSharedInstance(activity).mergedSelector, button.routeSelector)
    }
}
