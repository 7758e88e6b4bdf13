/*
 * Fills the fragment's sticky ad container from an observed value. An ad-manager model places its
 * existing ad view; a promotion cell model gets a new InternalPromotionView with a debounced click
 * listener. Either way the container is emptied first and the sticky ad made visible, while null
 * or any other type leaves it untouched.
 */
package com.velvera.android.detail.buzz

import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.velvera.advertisement.internalpromotion.InternalPromotionView
import app.promotion.PromotionCellModel
import app.ads.AdManagerModel
import app.util.AndroidUtils

class StickyAdObserver(
    private val fragment: VeltaDorFragment
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        value?.let {
            when (it) {
                is AdManagerModel -> {
                    fragment.stickyAdContainer.apply {
                        if (childCount > 0) removeAllViews()
                        val thisAdView = it.adView
                        // An Android view can have only one parent, and addView throws for a child
                        // that still has one, so the ad view is detached from any earlier
                        // container first.
                        if (thisAdView.parent != null) {
                            (thisAdView.parent as ViewGroup).removeView(thisAdView)
                        }
                        addView(thisAdView)
                        fragment.setStickyAdVisible(true)
                    }
                }
                is PromotionCellModel -> {
                    fragment.stickyAdContainer.apply {
                        if (childCount > 0) {
                            removeAllViews()
                        }
                        val promotion = InternalPromotionView(context = fragment.requireContext())
                        promotion.model = it
                        AndroidUtils.setDebouncedClickListener(
                            promotion,
                            PromotionClickListener(fragment, it)
                        )
                        addView(promotion)
                        fragment.setStickyAdVisible(true)
                    }
                }
            }
        }
    }

}
