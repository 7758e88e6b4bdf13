/*
 * Handles two kinds of emission depending on the tag. With tag 0 the owner is a
 * DetailPageActivity, and a Pair of a comments-section flag and a label sets up the comments FAB
 * and the options menu. With any other tag the owner is a FallbackDetailFragment, and an ad model
 * is shown in its sticky ad container. The tag-0 branch returns early, so only other tags reach
 * the fragment code.
 */
package app.detail

import android.view.ViewGroup
import androidx.lifecycle.Observer
import app.ads.AdManagerModel
import app.promotion.PromotionCellModel
import app.detail.fallback.PromotionClickListener
import app.ui3.setDebouncedClickListener
import com.velvera.advertisement.internalpromotion.InternalPromotionView
import com.velvera.android.detail.common.DetailPageActivity
import com.velvera.android.detail.fallback.FallbackDetailFragment
import logging.Logger2

class AdBannerObserver(
    val owner: Any,
    val tag: Int
) : Observer<Any?> {
    override fun onChanged(data: Any?) {
        when (tag) {
            0 -> {
                val activity = owner as DetailPageActivity
                // The first value says whether the post has a comments section and the second is
                // the FAB label. An empty label keeps the FAB shrunk.
                val result: Pair<Boolean, String> = data as Pair<Boolean, String>
                val hasCommentsSection = result.first
                val commentsTooltip = result.second

                // With a comments section and enabledFlag on, the FAB is shown and commentsEnabled
                // stays false. commentsEnabled becomes true only when the section exists and the
                // flag is off.
                if (hasCommentsSection) {
                    if (activity.enabledFlag) {
                        activity.commentsEnabled = false
                        if (commentsTooltip.isEmpty()) {
                            activity.commentsFAB.shrink()
                        } else {
                            activity.commentsFAB.text = commentsTooltip
                            activity.commentsFAB.extend()
                        }
                        activity.commentsFAB.show()
                    } else {
                        activity.commentsEnabled = true
                    }
                } else {
                    activity.commentsEnabled = false
                }
                // The menu is rebuilt so it reflects the new commentsEnabled value, then the FAB
                // margin is recomputed from fabRaised.
                activity.invalidateOptionsMenu()
                activity.updateFabMargin(activity.fabRaised)
                return
            }
        }
        val fragment: FallbackDetailFragment = owner as FallbackDetailFragment
        // A null emission leaves the container untouched. A value of neither handled type is only
        // logged.
        data?.let {
            Logger2.debug("Displaying ad banner in fallback... $it")
            when (data) {
                is AdManagerModel -> {
                    val ad = data as AdManagerModel
                    val stickyAdContainer = fragment.stickyAdContainer
                    // Existing banners are cleared so the container holds one ad at a time.
                    if (stickyAdContainer.childCount > 0) {
                        stickyAdContainer.removeAllViews()
                    }
                    val adView = ad.adView
                    // A View can have only one parent, so an ad view still attached elsewhere is
                    // detached first; addView throws otherwise.
                    if (adView.parent != null) {
                        (adView.parent as ViewGroup).removeView(adView)
                    }
                    stickyAdContainer.addView(adView)
                    fragment.updateStickyAdVisibility(true)
                }
                is PromotionCellModel -> {
                    val ad = data as PromotionCellModel
                    val stickyAdContainer = fragment.stickyAdContainer
                    if (stickyAdContainer.childCount > 0) {
                        stickyAdContainer.removeAllViews()
                    }
                    val context = fragment.requireContext()
                    // An internal promotion gets a freshly built view, and clicks on it are
                    // debounced and passed to PromotionClickListener.
                    val adView = InternalPromotionView(context)
                    adView.model = ad
                    adView.setDebouncedClickListener(PromotionClickListener(fragment, ad))
                    stickyAdContainer.addView(adView)
                    fragment.updateStickyAdVisibility(true)
                }
            }
        }
    }
}
