/*
 * ViewPager adapter base that inflates a fresh image page for each position and has Coil load the
 * adapter's titles entry for that position into it. The page's root view is also the pager's key
 * object. instantiateItem adds the root to the pager and returns it, isViewFromObject matches by
 * equality with that view, and destroyItem removes it. Subclasses still supply getCount.
 */
package dalsarex

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import coil.Coil
import coil.request.ImageRequest
import coil.target.ImageViewTarget
import android.view.LayoutInflater
import com.velvera.android.R
import com.velvera.android.home.shopping.categories.ShoppingCategoryHostFeedFragment

abstract class ImagePagerAdapter : PagerAdapter() {
    final override fun isViewFromObject(view: View, `object`: Any) = view == `object`

    final override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        (container as ViewPager).removeView(`object` as View)
    }

    final override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val viewPager = container as ViewPager
        // Any subclass other than CategoryPagerAdapter fails here with ClassCastException. titles
        // needs an entry for every position the pager requests.
        val adapter = this as ShoppingCategoryHostFeedFragment.CategoryPagerAdapter

        // Inflate the item_image layout and bind its image view
        val view = LayoutInflater.from(container.context).inflate(R.layout.item_image, null, false)
        val image = ViewBindings.findChildViewById<ImageView>(view, R.id.image)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.image)
            )
        val root = view as ConstraintLayout

        val title = adapter.titles[position]
        val loader = Coil.imageLoader(image.context)
        val request = ImageRequest.Builder(image.context)
            .data(title)
            .target(ImageViewTarget(image))
            .build()

        // The request is enqueued, not executed, so the page is returned at once and the image
        // appears when loading completes.
        loader.enqueue(request)

        // Adding the root here is what makes the returned object the displayed view that
        // isViewFromObject compares against.
        viewPager.addView(root)

        return root
    }
}
