/*
 * Binds a product package into a cell that holds a two-column grid RecyclerView. Each bind of a
 * non-empty package builds a new SearchFeedProductCell and wraps it with the items in a
 * ListPresenterAdapter. It routes grid taps through ProductPackageItemClickAdapter to
 * clickListener and registers the inner cell's analyticsEvents with adapterActions under the
 * holder's uuid. onViewRecycled removes that registration by the same uuid. actionSubject is the
 * relay of adapterActions, so callers listen there rather than on the inner cells.
 */
package app.feed.cells

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager

import app.feed.ListPresenterAdapter
import app.feed.Presenter
import app.payloads.PayloadRegistry

import com.velvera.android.feed.cells.R
import com.velvera.android.feed.cells.RecyclerCellHolder
import com.velvera.android.feed.cells.SearchFeedProductCell

import images.GridItemDecoration

import feed.cells.binding.FeedListBinding

import events.EventRelay

import subscriptions.SubscriptionHolder

class ProductPackageCellDelegate : Presenter<RecyclerCellHolder, ProductPackageModel>() {
    /**
     * Invoked with the package and the tapped grid item; while it is null, grid taps do nothing.
     */
    var clickListener: ProductClickListener? = null

    val adapterActions: SubscriptionHolder<PayloadRegistry> = SubscriptionHolder()

    val actionSubject: EventRelay<PayloadRegistry> = adapterActions.relay

    override fun bind(holder: RecyclerCellHolder, item: ProductPackageModel) {
        item ?: return

        with(holder.binding) {
            val items = item.items
            // Positions 0 and 1 get no top divider, position 2 and later show it, and an unplaced
            // holder at -1 also hides it.
            dividerTop.isVisible = holder.adapterPosition > 1
            // An empty package clears any inner adapter the recycled holder last had.
            if (items.isNotEmpty()) {
                // A new inner cell and adapter are built on every bind, so the click callback
                // captures this bind's package rather than one from an earlier use of the recycled
                // holder.
                SearchFeedProductCell().apply {
                    setCallbacks(
                        ProductPackageItemClickAdapter(this@ProductPackageCellDelegate, item),
                        null,
                    )
                    // Keyed by the holder's uuid, so onViewRecycled can remove exactly this
                    // holder's registration.
                    adapterActions.listen(holder.uuid, analyticsEvents)
                }
                    .let { ListPresenterAdapter(items, it) }
                    .let { recyclerView.adapter = it }
            } else {
                recyclerView.adapter = null
            }
        }
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerCellHolder {
        val binding = FeedListBinding.bind(
            LayoutInflater.from(parent.context).inflate(R.layout.cell_search_feed_product_package, parent, false),
        )
        binding.recyclerView.apply {
            val context = parent.context
            // Span count 2 lays the package items out two per row.
            layoutManager = GridLayoutManager(context, 2)
            addItemDecoration(
                GridItemDecoration(),
            )
        }
        return RecyclerCellHolder(binding.root)
    }

    override fun onViewRecycled(holder: RecyclerCellHolder) {
        // Removes the analytics registration made in bind under the same uuid.
        adapterActions.unlisten(holder.uuid)
    }

    interface ProductClickListener : (ProductPackageModel, ProductPackageGridCellModel) -> Unit
}
