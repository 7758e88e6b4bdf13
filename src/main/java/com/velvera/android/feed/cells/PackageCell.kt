/*
 * Presents a package row in a feed list: a title, an optional description, an optional
 * call-to-action link, and a nested vertical list of items. Each bind casts the model and fills
 * the views. It builds a PackageCellDelegate for the nested adapter and ties the delegate's click
 * tracker to an analytics tagger through a subscription kept under the holder. handleLinkClick
 * reads the model's call-to-action URL, publishes a payload for internal URLs and hands the URL to
 * linkRouter.
 */
package com.velvera.android.feed.cells

import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui3.setDebouncedClickListener
import com.velvera.common.analytics.data.ItemType
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.SubunitData
import com.velvera.commonutils.isInternalUrl
import app.feed.cells.CellClickListener
import app.feed.cells.CellHolderClickListener
import app.feed.cells.ItemAnalyticsTagger
import app.feed4.FeedFragmentHolder
import app.payloads.FlagIdPayload
import app.feed.ListPresenterAdapter
import app.feed.Presenter
import streams.EventSource
import subscriptions.SubscriptionHolder
import app.util.inflateView

@StabilityInferred(parameters = 0)
class PackageCell : Presenter<RecyclerView.ViewHolder, Any?>() {
    /**
     * Keeps at most one subscription per holder; its relay is also exposed as analyticsStream,
     * which handleLinkClick publishes to.
     */
    val subscriptions = SubscriptionHolder<Any>()
    /**
     * Holds only the subscription from the most recent bind of any row, since every bind
     * overwrites it.
     */
    var subscription: EventSource<Any>? = null
    val analyticsStream = subscriptions.relay
    /**
     * Read by handleLinkClick when a link is clicked; while it is null the URL is not routed
     * anywhere.
     */
    var linkRouter : FeedFragmentHolder? = null
    /**
     * Copied into each new delegate during bind.
     */
    var billingClient: FeedFragmentHolder? = null
    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = parent.inflateView(R.layout.cell_package)
        return PackageCellHolder(view)
    }

    override fun bind(holder: RecyclerView.ViewHolder, item: Any?) {
        val cellHolder = holder as PackageCellHolder
        // A null item returns early and leaves the holder showing what it had; a non-null item of
        // another type throws at the cast.
        val cell = item as PackageCellModel? ?: return
        // Each bind makes a new delegate. It gets the fragment holder held at bind time, so a later
        // change to billingClient does not reach rows already bound.
        val delegate = PackageCellDelegate()
        delegate.apply {
            billingClient = this@PackageCell.billingClient
        }

        cellHolder.title.text = cell.title
        cellHolder.description.apply {
            val description = cell.description
            // Null and "" both hide the description, and GONE means the empty view takes no layout
            // space.
            if (description.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                text = description
            }
        }

        val divider = cellHolder.divider
        val ctaCarrot = cellHolder.ctaCarrot
        cellHolder.cta.apply {
            val ctaTitle = cell.ctaTitle
            val ctaUrl = cell.ctaUrl
            // The link row shows only when both title and URL are non-empty; a title with a null
            // URL hides the text, ctaCarrot and divider together.
            if (ctaTitle.isNullOrEmpty() || ctaUrl.isNullOrEmpty()) {
                visibility = View.GONE
                ctaCarrot.visibility = View.GONE
                divider.visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                ctaCarrot.visibility = View.VISIBLE
                divider.visibility = View.VISIBLE
                text = ctaTitle
                // The text and ctaCarrot each get their own debounced listener built from this
                // presenter, the holder and the model.
                setDebouncedClickListener(CellClickListener(this@PackageCell, cellHolder, cell))
                ctaCarrot.setDebouncedClickListener(CellHolderClickListener(this@PackageCell, cellHolder, cell))
            }
        }

        cellHolder.recyclerView.apply {
            // A new layout manager and adapter are set on every bind, so a reused holder never
            // keeps the previous model's nested items.
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = ListPresenterAdapter(cell.items, delegate)
        }

        // Each bind adds one subscription under its holder, replacing any earlier one for that
        // holder. Recycling removes the holder's subscription.
        subscription = EventSource<Any>(
            delegate.clickTracker,
            ItemAnalyticsTagger(this, cellHolder, cell)
        ).also {
            subscriptions.listen(cellHolder, it)
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // Holders of any other type throw at this cast.
        val cellHolder = holder as PackageCellHolder
        // After the holder's subscription is removed, a second recycle finds nothing and does
        // nothing.
        subscriptions.unlisten(cellHolder)
    }

    /**
     * A null ctaUrl makes this do nothing at all, neither analytics nor routing.
     */
    fun handleLinkClick(holder: PackageCellHolder, item: PackageCellModel) {
        item.ctaUrl?.let { url ->
            // Only internal links are reported to analytics; every link is routed.
            if (url.isInternalUrl()) {
                FlagIdPayload(url, true).apply {
                    // Records the holder's position at click time and the nested item count: the
                    // third row with 5 items gives 2 and 5, and an unplaced holder gives -1.
                    put(ItemData(ItemType.text, url, holder.adapterPosition, item.items.size))
                    put(SubunitData(item.cellId, "package"))
                    analyticsStream.publish(this)
                }
            }
            // Routing goes through the fragment's view model, with null as the second argument.
            linkRouter?.let { it.fragment.viewModel.handleUrlClick(url, null) }
        }
    }
}
