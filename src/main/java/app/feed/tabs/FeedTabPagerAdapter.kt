/*
 * Supplies the feed pager's pages. Each position gets a feed fragment built from its list kind,
 * and live fragments are cached by position from instantiateItem until destroyItem. When this
 * adapter is registered as the pager's page change listener, the selected page's fragment is told
 * it became visible. A selection that arrives before the first finishUpdate, after creation or
 * after notifyDataSetChanged, is held and replayed there once the pages exist.
 */
package app.feed.tabs

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import app.feed4.FeedArgs
import app.tabs.ListKind
import app.ui.links.PageVisibilityListener
import com.velvera.android.home.feed.FeedFragment
import com.velvera.android.home.feed.recentlyviewed.RecentlyViewedFeedFragment
import com.velvera.android.home.host.TabHostFragment

/**
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the current page resumed; the other pages stay
 * started.
 */
abstract class FeedTabPagerAdapter(fm: FragmentManager) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT),
    ViewPager.OnPageChangeListener {

    /**
     * Maps each position to the fragment the pager currently holds there; getItem checks it first
     * and onPageSelected uses it to find the page to notify.
     */
    protected val fragmentCache = HashMap<Int, Fragment>()

    private var initialized = false
    /**
     * -2 here and in pendingPosition means no position; resetting currentPosition to it lets the
     * same page be notified again after a data change.
     */
    private var currentPosition = -2
    private var pendingPosition = -2


    /**
     * -2 is PagerAdapter.POSITION_NONE, so every notifyDataSetChanged makes the pager drop and
     * rebuild all pages instead of keeping any.
     */
    override fun getItemPosition(o: Any): Int = -2


    override fun instantiateItem(container: ViewGroup, pos: Int): Any {
        val fragment = super.instantiateItem(container, pos)
        // Records whatever the base returned, whether a fragment it already held for this position
        // or a new one from getItem.
        fragmentCache[pos] = fragment as Fragment
        return fragment
    }

    override fun destroyItem(container: ViewGroup, pos: Int, `object`: Any) {
        fragmentCache.remove(pos)
        super.destroyItem(container, pos, `object`)
    }

    override fun getItem(position: Int): Fragment {
        return fragmentCache[position]
            ?: run {
                // The cast throws ClassCastException unless this adapter is a
                // TabHostFragment.TabPagerAdapter.
                val kind = (this as TabHostFragment.TabPagerAdapter).items[position]
                // The list kind is written into a fresh bundle through FeedArgs before defaults
                // are applied, and that bundle becomes the new fragment's arguments.
                val args = Bundle()
                FeedArgs(args).apply {
                    feed = kind
                    applyDefaults()
                }
                // Recently viewed is the only kind with its own fragment class; every other kind
                // uses FeedFragment.
                if (kind == ListKind.RECENTLY_VIEWED) {
                    RecentlyViewedFeedFragment()
                        .apply { arguments = args }
                } else {
                    FeedFragment().apply {
                        arguments = args
                    }
                }
            }
    }

    override fun notifyDataSetChanged() {
        super.notifyDataSetChanged()
        // Clearing initialized defers the next selection until finishUpdate runs for the rebuilt
        // pages.
        initialized = false
        currentPosition = -2
    }

    override fun onPageSelected(position: Int) {
        // Re-selecting the page that is already selected sends no second notice.
        if (currentPosition == position) return

        // Selection before the first update completes is replayed from finishUpdate
        if (!initialized) {
            pendingPosition = position
            return
        }

        currentPosition = position

        // Only the selected page is told it became visible.
        (fragmentCache[position] as? PageVisibilityListener)?.onBecomeVisible()
    }

    override fun finishUpdate(container: ViewGroup) {
        // The base commits its pending fragment transaction here, so a replayed selection reaches
        // a fragment that has already been added.
        super.finishUpdate(container)
        if (!initialized) {
            initialized = true
            if (pendingPosition != -2) {
                onPageSelected(pendingPosition)
                // The pending value is cleared only after the replay. For example, page 1 selected
                // during setup is stored, then replayed here; initialized is already true by then,
                // so the call sets currentPosition and notifies.
                pendingPosition = -2
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {}
    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) = Unit
}
