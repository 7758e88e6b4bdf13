/*
 * Handles clicks for three unrelated screens through one listener chosen by kind. Kind 0 publishes
 * an analytics ShowIdPayload built from the fragment's pageId and then opens UserProfileActivity
 * with NAVIGATE_TO_TAB set to 1. Kind 1 moves the checked state from t.d to the clicked entry's b.
 * Other kinds open the promotion's url with ACTION_VIEW.
 */
package com.velvera.android.detail.buzz

import android.content.Intent
import android.net.Uri
import android.view.View
import com.velvera.android.home.host.shopping.ShoppingPlusHostFragment
import com.velvera.android.userprofile.UserProfileActivity
import com.velvera.common.analytics.data.ContextPageType
import com.velvera.common.analytics.subscriptions.ContextData
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.SubunitData
import com.velvera.common.analytics.subscriptions.UnitData
import com.lansano.otpublishers.headless.UI.adapter.c0_2
import app.payloads.ShowIdPayload
import app.promotion.PromotionCellModel

/**
 * kind picks the branch and fixes the types. 0 needs a VeltaDorFragment target. 1 needs a c0_2
 * target with a c0_2.a_2 extra. Anything else needs a ShoppingPlusHostFragment with a
 * PromotionCellModel extra. A mismatch throws ClassCastException.
 */
class VeltaDorClickListener(
    private val kind: Int,
    private val target: Any,
    private val extra: Any
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val fragment = target as VeltaDorFragment

                // Publishing comes before navigation, so the event is already sent even if
                // starting the activity then fails.
                fragment.analyticsChannel.publish(
                    ShowIdPayload(fragment.contextData.pageId).apply {
                        put(ContextData(ContextPageType.user, fragment.contextData.pageId))
                        put(UnitData.FEED_MAIN)
                        put(ItemData.fromId(fragment.contextData.pageId))
                        put(SubunitData.MAIN)
                    }
                )

                // requireActivity throws IllegalStateException if the fragment is no longer
                // attached when the click arrives.
                val activity = fragment.requireActivity()
                val intent = Intent(activity, UserProfileActivity::class.java).apply {
                    putExtra("NAVIGATE_TO_TAB", 1)
                }

                activity.startActivity(intent)
            }
            1 -> {
                val t = target as c0_2
                val view = extra as c0_2.a_2

                // Unchecks the previous selection first, so this path leaves a single entry
                // checked; on the first click t.d is null and the safe call skips it.
                t.d?.isChecked = false
                view.b.isChecked = true
                // Remember the newly checked entry so the next click can clear it.
                t.d = view.b
            }
            else -> {
                (target as ShoppingPlusHostFragment).startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse((extra as PromotionCellModel).url)
                    )
                )
            }
        }
    }
}
