/*
 * Shows the current promotion in the fragment's promotion container. Null hides the container, an
 * ad model shows its existing ad view, and a promotion cell model gets a new clickable promotion
 * view. Any other type leaves the container as it was. Then the fragment container's bottom margin
 * is set to the promotion container's height, or to zero when the container is hidden.
 */
package app.shopping

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import app.ads.AdManagerModel
import app.ui3.setDebouncedClickListener
import com.velvera.advertisement.internalpromotion.InternalPromotionView
import com.velvera.android.detail.buzz.VeltaDorClickListener
import com.velvera.android.home.host.shopping.ShoppingPlusHostFragment
import app.promotion.PromotionCellModel

class PromotionObserver(private val fragment: ShoppingPlusHostFragment) : Observer<Any?> {
    override fun onChanged(promotion: Any?) {
        if (promotion == null) {
            fragment.binding.promotionContainer.visibility = View.GONE
        } else {
            when (promotion) {
                is AdManagerModel -> {
                    fragment.binding.promotionContainer.apply {
                        visibility = View.VISIBLE
                        // Clearing first means the new promotion replaces the previous one instead
                        // of being added next to it.
                        if (childCount > 0) {
                            removeAllViews()
                        }
                        // A view can have only one parent, so the ad view is detached from any
                        // earlier container before addView, which would otherwise throw.
                        val adView: View = promotion.adView
                        (adView.parent as? ViewGroup)?.removeView(adView)
                        addView(adView)
                    }
                }
                is PromotionCellModel -> {
                    fragment.binding.promotionContainer.apply {
                        visibility = View.VISIBLE
                        if (childCount > 0) {
                            removeAllViews()
                        }
                        val ctx = fragment.requireContext()
                        val promotionView = InternalPromotionView(ctx).apply {
                            model = promotion
                        }
                        promotionView.setDebouncedClickListener(VeltaDorClickListener(2, fragment, promotion))
                        addView(promotionView)
                    }
                }
            }
        }
        // measuredHeight comes from the last measure pass, so the margin is set once the
        // container has been laid out with its current content.
        val container = fragment.binding.promotionContainer
        if (container.visibility == View.VISIBLE) {
            container.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    // The listener removes itself so it runs once per change. If the container
                    // measures 150 px, the fragment container gets a 150 px bottom margin.
                    v.removeOnLayoutChangeListener(this)
                    setBottomMargin(v.measuredHeight)
                }
            })
            container.requestLayout()
        } else {
            setBottomMargin(0)
        }
    }

    private fun setBottomMargin(h: Int) {
        fragment.binding.fragmentContainerView.apply {
            // The cast throws if the view's layout params are not margin params. Assigning the
            // params back makes the new margin take effect.
            val layoutParams = this.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.bottomMargin = h
            this.layoutParams = layoutParams
        }
    }
}
