package com.velvera.android.detail.slideshow

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.velvera.android.detail.page.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import slideshow.Slide

/** Detail job: a gallery opens the slideshow at the clicked photo and pages through its images. */
@RunWith(RobolectricTestRunner::class)
class SlideShowActivityTest {
    private val started = mutableListOf<ActivityController<SlideShowActivity>>()

    /** Closed here, so no later test's night-mode change recreates them. */
    @After
    fun close() = started.forEach { it.pause().stop().destroy() }

    @Test
    fun galleryOpensAtTheClickedPhotoAndPagesThroughItsSlides() {
        val activity = Robolectric.buildActivity(SlideShowActivity::class.java, galleryIntent()).also { started += it }.setup().get()
        val pager = activity.findViewById<ViewPager2>(R.id.view_pager)
        assertEquals(3, pager.adapter!!.itemCount)
        assertEquals(1, pager.currentItem)
        assertEquals("second by Bo", shownPage(activity).findViewById<TextView>(R.id.attribution).text.toString().trim())

        pager.currentItem = 2
        assertEquals("third by Cy", shownPage(activity).findViewById<TextView>(R.id.attribution).text.toString().trim())
    }

    @Test
    fun shareOnASlideOpensTheChooserWithThePost() {
        val activity = Robolectric.buildActivity(SlideShowActivity::class.java, galleryIntent()).also { started += it }.setup().get()
        shownPage(activity).findViewById<View>(R.id.share).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("Puppies http://localhost/post-1", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    /** The intent as the gallery's click listener builds it. */
    private fun galleryIntent(): Intent {
        val arguments = SlideShowActivity.Arguments()
        arguments.packageId = "post-1"
        arguments.subbuzzIndex = 1
        arguments.title = "Puppies"
        arguments.shareUrl = "http://localhost/post-1"
        arguments.slides = arrayListOf(
            Slide("first by Ann", "http://localhost/1.jpg"),
            Slide("second by Bo", "http://localhost/2.jpg"),
            Slide("third by Cy", "http://localhost/3.jpg"),
        )
        return Intent(ApplicationProvider.getApplicationContext(), SlideShowActivity::class.java)
            .putExtras(arguments.bundle)
    }

    private fun shownPage(activity: SlideShowActivity): View {
        shadowOf(Looper.getMainLooper()).idle()
        val pager = activity.findViewById<ViewPager2>(R.id.view_pager)
        return activity.supportFragmentManager.findFragmentByTag("f${pager.currentItem}")!!.requireView()
    }
}
