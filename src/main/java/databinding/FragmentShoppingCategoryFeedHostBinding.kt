/*
 * Holds the shopping category host's views: the app bar with its tabs and toolbar, a disclaimer,
 * error and shimmer states, and two pagers. The image pager is a ViewPager and viewpager is a
 * ViewPager2, and their adapter types are not interchangeable.
 */
package databinding

import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.velvera.android.detail.common.view.BuzzFeedErrorView
import com.velvera.android.home.feed.FeedShimmerLoadingView

/** The views of R.layout.fragment_shopping_category_feed_host, bound by ShoppingCategoryHostFeedFragment.onViewCreated. */
class FragmentShoppingCategoryFeedHostBinding(
    private val rootView: CoordinatorLayout,
    val appbar: AppBarLayout,
    val disclaimer: TextView,
    val errorView: BuzzFeedErrorView,
    val imageViewPager: ViewPager,
    val shimmerView: FeedShimmerLoadingView,
    val tabs: TabLayout,
    val toolbar: Toolbar,
    val viewpager: ViewPager2
) : ViewBinding {
    /**
     * Returns the root as its concrete CoordinatorLayout type.
     */
    override fun getRoot(): CoordinatorLayout = rootView
}
