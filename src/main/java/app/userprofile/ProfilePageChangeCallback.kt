/*
 * Reports each ViewPager2 page change on the user profile host as a feed-view analytics event. The
 * selected tab's title is compared with the four feed title strings to choose a feed id. The event
 * is published through the host's action subject, and the host's loaded flag is used to skip the
 * initial selection.
 */
package app.userprofile

import androidx.viewpager2.widget.ViewPager2
import app.payloads.FeedViewEvent
import app.tabs.ListKind
import com.velvera.android.R
import com.velvera.android.userprofile.UserProfileHostFragment
import com.velvera.common.analytics.data.ItemType
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.UnitData

class ProfilePageChangeCallback(val fragment: UserProfileHostFragment) :
    ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        val currentFragment = fragment
        val tabTitleId = currentFragment.tabTitle(position)
        // Matching is by displayed text, so a title that equals none of the four strings yields
        // "N/A".
        val feedId = when (tabTitleId) {
            currentFragment.getString(R.string.feed_title_bookmarks) -> {
                ListKind.BOOKMARKS.feedId
            }
            currentFragment.getString(R.string.feed_title_wishlist) -> {
                ListKind.WISHLIST.feedId
            }
            currentFragment.getString(R.string.feed_title_recently_viewed) -> {
                ListKind.RECENTLY_VIEWED.feedId
            }
            currentFragment.getString(R.string.feed_title_my_comments) -> {
                ListKind.MY_COMMENTS.feedId
            }
            else -> {
                "N/A"
            }
        }
        // The first selection is not tracked
        if (currentFragment.loaded) {
            val contextData = currentFragment.contextData
            val payload = FeedViewEvent(feedId)
            payload.add(contextData)
            payload.add(UnitData.NAV_MAIN)
            payload.add(ItemData(ItemType.text, feedId, 0, 0))
            currentFragment.actionSubject.publish(payload)
        }
        // This is set after the check, so the first call only arms tracking for later ones.
        currentFragment.loaded = true
    }
}
