package app.veltador.cells

import android.view.View
import app.analytics.tracking.trackBuzzEvent
import app.detail2.DetailPageModel
import app.feed.impression.ContentItemPositions
import holder.Identifiable as IdentifiedItem
import com.velvera.android.detail.buzz.VeltaDorFragment
import com.velvera.android.detail.cells.RelatedContentActionsHolder
import com.velvera.android.detail.cells.RelatedContentCellBinder
import com.velvera.common.analytics.data.ItemType
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.SubunitData
import com.velvera.commonutils.AffiliateLinks

class SubbuzzClickListener(
    @JvmField val holder: RelatedContentActionsHolder,
    @JvmField val cell: RelatedContentCellBinder<*, *>,
    @JvmField val itemModel: ShoppingCellModel
) : View.OnClickListener {

    override fun onClick(view: View) {
        cell.linkListener?.let { listener ->
            val url = itemModel.url
            val adapterPosition = holder.adapterPosition
            // The host must be a VeltaDorFragment, or the cast throws.
            val fragment = listener.host as VeltaDorFragment
            fragment.impressionTracker?.recordImpression(adapterPosition)
            val adapter = fragment.adapter
            // Maps the holder position through the adapter when there is one; otherwise the raw
            // position is used.
            val position = if (adapter != null) ContentItemPositions.indexOf(adapter, adapterPosition) else adapterPosition
            // The content must be the page model, or the cast throws; items are named by their post id.
            val itemName = (listener.content as DetailPageModel).id
            val data = ItemData(ItemType.button, itemName, position)
            // The page's shopping referrer (the link router's path prefix) is the referral url; no list card id.
            val linkTag = fragment.viewModel.shareHandler.pathPrefix
            val link = AffiliateLinks.addShoppingData(url, null, linkTag)
            val linkWithIds = AffiliateLinks.findLinkId(link, itemModel.linkIds)
            val currentAdapter = fragment.adapter
            val item = currentAdapter?.getItem(adapterPosition)
            // A blank item id is treated as no id, so SubunitData gets null.
            val identifiedItem = if (item is IdentifiedItem && item.id.length > 0) item else null
            // The affiliate link is tracked with the product's link id, then the view model opens the link.
            trackBuzzEvent(fragment, link, data, linkWithIds, SubunitData(identifiedItem?.id, "subbuzz"))
            fragment.viewModel.shareUrl(url)
        }
    }
}
