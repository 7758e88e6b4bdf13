/*
 * Shows one product card in a search feed. createViewHolder inflates and styles the card once.
 * bind fills title, retailer, price and a rounded image, then sets a click listener. bindItem
 * forwards to bindProduct, which publishes a MediaPayload with the card's item data on
 * analyticsEvents before the base bindItem runs. Holders must be ProductCardViewHolder and models
 * ProductPackageGridCellModel, or the casts throw.
 */
package com.velvera.android.feed.cells

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.velvera.common.analytics.data.ItemType
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.commonutils.isNotNullOrBlank
import com.velvera.commonutils.normalizeUrl
import com.velvera.commonutils.nullIfBlank
import feed.cells.binding.ProductCardBinding
import app.feed.cells.ProductCardClickListener
import app.feed.cells.ProductCardViewHolder
import app.feed.cells.ProductPackageGridCellModel
import images.load
import app.payloads.MediaPayload
import app.payloads.PayloadRegistry
import app.feed.Presenter
import events.EventRelay
import transform.CornerRadiusTransform
import typography.applyTextStyle

/**
 * Cell that shows a product card in the search feed.
 */
@StabilityInferred(parameters = 0)
class SearchFeedProductCell : Presenter<RecyclerView.ViewHolder, Any?>() {
    /**
     * Receives one payload for each bindItem call that has a non-null model.
     */
    val analyticsEvents: EventRelay<PayloadRegistry> = EventRelay()

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.cell_search_feed_product_cell, parent, false)
        val binding = ProductCardBinding.bind(view)

        // Styling is applied at creation rather than in bind because it does not depend on the
        // model.
        binding.title.applyTextStyle(0, 3)

        return ProductCardViewHolder(binding.root)
    }

    override fun bind(holder: RecyclerView.ViewHolder, item: Any?) {
        val cellHolder = holder as ProductCardViewHolder
        val cell = item as ProductPackageGridCellModel? ?: return
        val binding = cellHolder.binding

        binding.title.text = cell.title
        binding.retailer.apply {
            // A null or blank retailer clears the text but keeps the view visible, unlike price
            // below.
            if (cell.retailer.isNotNullOrBlank()) {
                text = cellHolder.itemView.context.getString(R.string.search_feed_product_retailer, cell.retailer)
            } else {
                text = ""
            }
        }

        binding.price.apply {
            // Visibility and text are both set on every bind, so a reused card never keeps an
            // earlier price; a blank price gives a hidden view with empty text.
            isVisible = cell.price.isNotNullOrBlank()
            text = cell.price.nullIfBlank ?: ""
        }

        // getDimensionPixelSize rounds the dimension to whole pixels, and the same value is passed
        // for both radius arguments.
        val radius = cellHolder.itemView.context.resources.getDimensionPixelSize(
            R.dimen.size_border_radius_4
        ).toFloat()
        // If the image fails to load, the broken-image placeholder is shown instead.
        binding.image.load(
            cell.imageUrl,
            transforms = listOf(CornerRadiusTransform(radius, radius)),
            error = R.drawable.broken_image_placeholder
        )

        // A plain listener rather than a debounced one, replaced on every bind.
        binding.root.setOnClickListener(
            ProductCardClickListener(this, cellHolder, cell)
        )
    }

    override fun bindItem(holder: RecyclerView.ViewHolder, item: Any?) {
        bindProduct(holder as ProductCardViewHolder, item as ProductPackageGridCellModel?)
    }

    fun bindProduct(holder: ProductCardViewHolder, item: ProductPackageGridCellModel?) {
        // With a null model no payload is published, but the base bindItem still runs with null.
        val product = item ?: return super.bindItem(holder, item)

        // The holder's current position, or -1 when it has none.
        val data = ItemData(ItemType.card, product.id, holder.adapterPosition)
        val link = product.affiliateLink
        // When normalizeUrl returns null, the payload gets the literal text "null" as its second
        // argument.
        MediaPayload(link, normalizeUrl(link, null) ?: "null").apply {
            put(data)
            analyticsEvents.publish(this)
        }

        // Runs after publishing, so the payload always goes out before the base binding.
        super.bindItem(holder, item)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val cellHolder = holder as ProductCardViewHolder
    }
}
