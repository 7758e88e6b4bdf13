/*
 * Supplies the profile ViewPager2 with one fragment per entry in items, writing each fragment's
 * feed arguments through FeedArgs into a fresh Bundle; recently viewed entries get a dedicated
 * fragment, all others a FeedFragment.
 */
package app.userprofile

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.feed4.FeedArgs
import app.tabs.ListKind
import com.velvera.android.home.feed.FeedFragment
import com.velvera.android.home.feed.recentlyviewed.RecentlyViewedFeedFragment
import com.velvera.android.userprofile.UserProfileHostFragment

class ProfileFeedPagerAdapter(
    fragment: UserProfileHostFragment,
    val items: ArrayList<ListKind>
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = items.size

    override fun createFragment(position: Int): Fragment {

        val reference = items[position]
        // Only this branch reads the entry itself, and it also marks the feed as opened from the
        // user profile.
        if (reference == ListKind.RECENTLY_VIEWED) {
            val bundle = Bundle()
            FeedArgs(bundle).apply {
                feed = ListKind.RECENTLY_VIEWED
                isEnteringUserProfile = true
            }
            return RecentlyViewedFeedFragment().also { it.arguments = bundle }
        }
        val bundle = Bundle()
        FeedArgs(bundle).apply {
            // Here the feed is chosen by position, not by the entry: 0 gives bookmarks, 1 wishlist
            // and 3 my comments.
            when (position) {
                0 -> feed = ListKind.BOOKMARKS
                1 -> feed = ListKind.WISHLIST
                3 -> feed = ListKind.MY_COMMENTS
            }
        }
        val feedFragment = FeedFragment()
        feedFragment.arguments = bundle
        return feedFragment
    }
}
