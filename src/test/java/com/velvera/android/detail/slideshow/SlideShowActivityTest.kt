package com.velvera.android.detail.slideshow

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.velvera.android.detail.page.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import slideshow.Slide

/** Detail job: a gallery opens the slideshow at the clicked photo and pages through its images. */
@RunWith(RobolectricTestRunner::class)
class SlideShowActivityTest {

    @Test
    fun galleryOpensAtTheClickedPhotoAndPagesThroughItsSlides() {
        // The intent as the gallery's click listener builds it.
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
        val intent = Intent(ApplicationProvider.getApplicationContext(), SlideShowActivity::class.java)
            .putExtras(arguments.bundle)

        val activity = Robolectric.buildActivity(SlideShowActivity::class.java, intent).setup().get()
        val pager = activity.findViewById<ViewPager2>(R.id.view_pager)
        assertEquals(3, pager.adapter!!.itemCount)
        assertEquals(1, pager.currentItem)
        assertEquals("second by Bo", shownAttribution(activity))

        pager.currentItem = 2
        assertEquals("third by Cy", shownAttribution(activity))
    }

    private fun shownAttribution(activity: SlideShowActivity): String {
        shadowOf(Looper.getMainLooper()).idle()
        val pager = activity.findViewById<ViewPager2>(R.id.view_pager)
        val page = activity.supportFragmentManager.findFragmentByTag("f${pager.currentItem}")!!
        return page.requireView().findViewById<TextView>(R.id.attribution).text.toString().trim()
    }
}
