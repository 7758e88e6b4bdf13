/*
 * Handles a tap on a related-link card and does nothing if the cell has no click listener.
 * Otherwise it records an impression for the cell's page index. It publishes a ClickEvent with the
 * fragment's context data, the unit and an ItemData for the card, then opens the article in a
 * detail page built from its id and url.
 */
package app.veltador.cells

import android.view.View
import app.payloads.ClickEvent
import app.payloads.PayloadRegistry as TrackingEvent
import com.velvera.android.detail.cells.ArticleListModel
import com.velvera.android.detail.cells.RelatedLinkCellDelegate
import com.velvera.android.detail.cells.RelatedLinkViewHolder
import com.velvera.android.detail.common.DetailPageActivity
import com.velvera.common.analytics.data.ItemType
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.UnitData

class CardClickListener(
    @JvmField val cell: RelatedLinkCellDelegate,
    @JvmField val holder: RelatedLinkViewHolder,
    @JvmField val model: ArticleListModel.ArticleSummary
) : View.OnClickListener {

    override fun onClick(view: View) {
        cell.clickListener?.let { listener ->
            val pageIndex = cell.pageIndex
            val adapterPosition = holder.adapterPosition
            val fragment = listener.fragment
            fragment.impressionTracker?.recordImpression(pageIndex)
            val id = model.id
            val event: TrackingEvent = ClickEvent(id, false)
            event.add(fragment.contextData)
            event.add(UnitData.BUZZ_BOTTOM_MORE_ON_THIS)
            event.add(ItemData(ItemType.card, id, pageIndex, adapterPosition))
            fragment.analyticsChannel.publish(event)
            val builder = DetailPageActivity.DetailPageBuilder()
            builder.setBuzzId(id)
            builder.relatedLink = model.articleUrl
            // requireContext throws if the fragment has no context, and by then the click has
            // already been published.
            val context = fragment.requireContext()
            val intent = builder.createIntent(context)
            fragment.activity?.startActivity(intent)
        }
    }
}
