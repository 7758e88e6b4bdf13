/*
 * Shows a full-screen, swipeable gallery of slides. onCreate reads the screen arguments from the
 * launching intent into slideShowArguments. It then attaches a ViewPager2 whose inner adapter
 * builds one SlideShowFragment per slide, giving each page the shared buzz id and share fields
 * plus its own slide. The adapter reads slideShowArguments on every call, so that field must be
 * set before the adapter is attached. A TabLayoutMediator keeps the tab strip in step with the
 * pager, and the toolbar's home button goes back.
 */
package com.velvera.android.detail.slideshow

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.velvera.android.detail.page.R
import com.velvera.commonutils.DeviceUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import slideshow.SlideShowPageArguments
import slideshow.SlideShowScreenArguments

class SlideShowActivity : AppCompatActivity() {

    /**
     * Adapter that builds the slide pages in the view pager
     */
    inner class SlideShowPagerAdapter(activity: SlideShowActivity) :
            FragmentStateAdapter(activity)
    {

        override fun getItemCount(): Int {
            // The page count is the size of slides, which must be present: a missing list throws
            // as soon as the pager asks for its count.
            return slideShowArguments.slides!!.size
        }

        override fun createFragment(position: Int): Fragment {
            val fragment = SlideShowFragment()
            val pagerArguments = Bundle()
            // The wrapper is built over pagerArguments, and it is that bundle the fragment
            // receives; the fragment rebuilds the same wrapper type from it.
            val pageArguments = SlideShowPageArguments(pagerArguments)
            pageArguments.buzzId = slideShowArguments.buzzId
            pageArguments.shareTitle = slideShowArguments.shareTitle
            pageArguments.shareUrl = slideShowArguments.shareUrl
            // Position runs from 0 to itemCount - 1, so each page gets exactly one slide from the
            // list.
            pageArguments.slide = slideShowArguments.slides!![position]
            fragment.arguments = pagerArguments
            return fragment
        }
    }

    private lateinit var slideShowArguments: SlideShowScreenArguments

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is applied before setContentView so the inflated layout picks it up.
        setTheme(R.style.SlideShowTheme)
        setContentView(R.layout.activity_slideshow)

        slideShowArguments = SlideShowScreenArguments(DeviceUtils.bundleFromIntent(intent))

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(false)
            setHomeAsUpIndicator(R.drawable.ic_close_white__24dp)
        }

        val tabLayout: TabLayout = findViewById(R.id.tab_layout)
        val viewPager: ViewPager2 = findViewById(R.id.view_pager)
        // With no currentItem extra the gallery opens on slide 0; a currentItem of 3 opens on the
        // fourth slide.
        val initialIndex = slideShowArguments.currentItem ?: DEFAULT_PAGE_INDEX
        val adapter = SlideShowPagerAdapter(this)

        viewPager.adapter = adapter
        // The index is set after the adapter so it refers to the adapter's pages.
        viewPager.currentItem = initialIndex

        // The empty configuration lambda leaves each tab without text or icon, so the tabs only
        // mark pages and position.
        TabLayoutMediator(tabLayout, viewPager) { _, _ -> }.attach()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            // Up closes the slideshow the same way the back button does.
            onBackPressed()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    companion object {
        const val DEFAULT_PAGE_INDEX = 0
    }
    /** The slideshow's extras as its openers write them, under the names the screen reads. */
    class Arguments(val bundle: Bundle = Bundle()) : SlideShowScreenArguments(
        bundle
    ) {
        /**
         * packageId, subbuzzIndex and title delegate to buzzId, currentItem and shareTitle, so a
         * value set under one name is read back under the other.
         */
        var packageId by ::buzzId
        var subbuzzIndex by ::currentItem
        var title by ::shareTitle
    }
}
