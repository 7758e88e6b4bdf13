/*
 * Handles a click in one of two ways chosen by kind, casting target and payload per branch. Kind 0
 * treats the payload as a reset URL: it tracks the URL and posts it to the view model's authUrl.
 * Other kinds open a wishlist product's link through the cell's feed scope, and nothing happens
 * when that scope is null.
 */
package com.velvera.android.signin

import android.view.View
import app.feed.cells.WishlistCellModel
import com.velvera.android.feed.cells.WishlistCell
import com.velvera.common.ui.extensions.openUrl
import com.velvera.android.home.feed.FeedFragment
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.SubunitData
import com.velvera.common.analytics.subscriptions.UnitData
import app.payloads.MediaPayload

class SignInClickListener2(
    @JvmField val kind: Int,
    @JvmField val target: Any,
    @JvmField val payload: Any,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> (target as SignInFragment).apply {
                val resetUrl = payload as String
                trackSignInEvent("reset", resetUrl)
                viewModel.authUrl.postValue(resetUrl)
            }
            else -> (target as WishlistCell).scope?.let { listener ->
                val model = payload as WishlistCellModel
                val id = model.id.toString()
                // The cell's scope holds the FeedFragment; nothing happens when the product has no
                // link.
                val feedFragment = listener.fragment
                // The id is already computed, but with a null affiliateUrl no event is published
                // and no page opens.
                val url = model.affiliateUrl ?: return@let
                // The event carries the URL and product id, then the feed context, unit,
                // page-based item and subunit data, and is published before the URL opens.
                MediaPayload(url, id)
                    .also { event -> event.put(feedFragment.contextData) }
                    .also { event -> event.put(UnitData.FEED_MAIN) }
                    .also { event -> event.put(ItemData.from(feedFragment.contextData.pageId)) }
                    .also { event -> event.put(SubunitData.FEED_ITEM) }
                    .let { event -> feedFragment.eventStream.publish(event) }
                feedFragment.requireContext().openUrl(url)
            }
        }
    }
}
