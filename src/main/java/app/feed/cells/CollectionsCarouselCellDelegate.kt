/*
 * Binds carousel item models into sponsored card views and reports events through one relay.
 * createViewHolder inflates the card layout, bind fills the image, title and an optional sponsor
 * row, and bindItem publishes a payload carrying the item id and analytics ItemData before it
 * defers to the superclass. The single actionSubject is shared by every holder this delegate
 * binds, so its subscribers receive both sponsor link clicks and the per-item payloads from
 * bindItem.
 */
package app.feed.cells

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.feed.Presenter
import app.payloads.PayloadItem
import app.payloads.PayloadRegistry
import app.ui.links.UrlClickMovementMethod

import com.velvera.android.feed.cells.R
import com.velvera.common.analytics.data.ItemType
import com.velvera.common.analytics.subscriptions.ItemData

import images.load

import feed.cells.binding.SponsoredCardBinding

import events.EventRelay

class CollectionsCarouselCellDelegate : Presenter<CollectionsCarouselItemViewHolder, CarouselItemModel>() {

    /**
     * Receives two kinds of payload: a URL payload when a sponsor link is clicked, and an item-id
     * payload with ItemData each time bindItem runs.
     */
    val actionSubject: EventRelay<PayloadRegistry> = EventRelay()

    override fun bind(holder: CollectionsCarouselItemViewHolder, item: CarouselItemModel) {
        item ?: return

        with(holder.binding) {
            image.load(item.imageUrl)
            title.text = item.title

            // The row is hidden only when both the sponsor link and the sponsor image are null;
            // INVISIBLE keeps its layout space, so card heights stay even across sponsored and
            // unsponsored items.
            sponsorGroup.visibility = if (item.sponsorLink == null && item.sponsorImageUrl == null) View.INVISIBLE else View.VISIBLE
            // Reads back the visibility just set, so the sponsor views are filled only in the
            // sponsored case.
            if (sponsorGroup.visibility == View.VISIBLE) {
                sponsorImage.load(item.sponsorImageUrl)
                // Clicked links in the sponsor text are forwarded to the action stream
                sponsorName.movementMethod = UrlClickMovementMethod { url ->
                    actionSubject.publish(PayloadItem(url, false))
                }
                // A null sponsor link with a non-null image renders as empty text next to the
                // image.
                sponsorName.text = Html.fromHtml(item.sponsorLink ?: "", Html.FROM_HTML_MODE_LEGACY)
            }
        }
    }

    override fun bindItem(holder: CollectionsCarouselItemViewHolder, item: CarouselItemModel) {
        item ?: return super.bindItem(holder, item)

        // Analytics data records the card type, the item id and the holder's current adapter
        // position.
        val itemData = ItemData(
            ItemType.card,
            item.id,
            positionInUnit = holder.adapterPosition,
        )

        // Published before super.bindItem, so subscribers see the payload before the superclass
        // handles the item.
        actionSubject.publish(
            PayloadItem(item.id, false).apply {
                put(itemData)
            },
        )

        super.bindItem(holder, item)
    }

    /**
     * The layout's root must be a MaterialCardView, because the holder takes one and builds its
     * own binding from it.
     */
    override fun createViewHolder(parent: ViewGroup): CollectionsCarouselItemViewHolder {
        val binding = SponsoredCardBinding.bind(
            LayoutInflater.from(parent.context).inflate(R.layout.cell_carousel_collections_item, parent, false),
        )
        return CollectionsCarouselItemViewHolder(binding.root)
    }

    /**
     * Does nothing on recycle, because bind registers no per-holder listener and only the shared
     * actionSubject is used.
     */
    override fun onViewRecycled(holder: CollectionsCarouselItemViewHolder) {
    }
}
