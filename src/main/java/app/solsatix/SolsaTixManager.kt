/*
 * Watches a RecyclerView's scrolling so it can lend out one dynamic item at a time from a
 * DynamicItemProvider and give the item back once it scrolls above the visible rows. attach
 * registers the listener and keeps the provider, and detach unregisters it and drops both
 * references. While the user drags, the provider prepares. On entering the settling state after a
 * non-negative dy, takeItem borrows an item near the last visible row, and a later settle hands it
 * back through releaseItem. A pendingPosition of -1 marks that no item is held.
 */
package app.solsatix

import androidx.lifecycle.AndroidViewModel
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dynamicitems.DynamicItemProvider
import logging.Logger

open class SolsaTixManager : RecyclerView.OnScrollListener(), SolsaTixHandler {

    private var recyclerView: RecyclerView? = null
    private var viewModel: AndroidViewModel? = null
    private var scrollDy: Int = 0

    private var pendingItem: Any? = null
    /**
     * Adapter position of the borrowed item, or -1 when none is held; it is protected, so
     * subclasses can read it.
     */
    protected var pendingPosition = -1

    final override fun attach(recyclerView: RecyclerView, viewModelDelegate: DynamicItemProvider) {
        this.recyclerView = recyclerView
        recyclerView.addOnScrollListener(this)
        // A provider that is not also an AndroidViewModel throws ClassCastException here. Every
        // later call reaches the provider by casting this field back.
        viewModel = viewModelDelegate as AndroidViewModel
    }

    final override fun detach() {
        recyclerView?.removeOnScrollListener(this)
        recyclerView = null
        viewModel = null
    }

    /**
     * Returns the held item to the provider and resets both fields, so a later settle can take a
     * new one.
     */
    protected fun releaseItem() {
        Logger.tag(TAG).d("Handing back dynamic item from position: $pendingPosition")
        (viewModel as? DynamicItemProvider)?.addItem(pendingItem)
        pendingItem = null
        pendingPosition = -1
    }

    /**
     * startingFrom is recorded only when the provider returns an item. The provider is refreshed
     * in both branches, and when nothing is returned pendingPosition keeps its previous value.
     */
    protected fun takeItem(startingFrom: Int) {

        // Take a new pending item.
        pendingItem = (viewModel as? DynamicItemProvider)?.getItem(startingFrom)
        if (pendingItem != null) {

            Logger.tag(TAG).d("Taking dynamic item at position: $startingFrom")

            (viewModel as? DynamicItemProvider)?.refresh()

            pendingPosition = startingFrom
        } else {
            // No item available yet; refresh so a later pass can pick one up.
            (viewModel as? DynamicItemProvider)?.refresh()
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)

        when {
            newState == RecyclerView.SCROLL_STATE_DRAGGING -> {

                // Let the view model prepare while the user drags.
                (viewModel as? DynamicItemProvider)?.prepare()
            }

            // Only a non-negative dy from the last onScrolled lets settling take or release items,
            // so upward flings do nothing here.
            newState == RecyclerView.SCROLL_STATE_SETTLING && scrollDy >= 0 -> {

                val layoutManager = recyclerView.layoutManager

                val (firstPosition, lastPosition) = when (layoutManager) {

                    is LinearLayoutManager ->
                        layoutManager.findFirstVisibleItemPosition() to
                                layoutManager.findLastVisibleItemPosition()

                    is GridLayoutManager ->
                        layoutManager.findFirstVisibleItemPosition() to
                                layoutManager.findLastCompletelyVisibleItemPosition()

                    else -> {
                        Logger.w("SolsaTixManager only works for Linear or Grid" +
                                " LayoutManagers")
                        return
                    }
                }

                if (pendingPosition == -1) {

                    // A non-null clearAds() result shifts placement by 2, otherwise by 0. Example:
                    // last visible 10 and a non-null clearAds gives placement 12.
                    val placementOff = (viewModel as? DynamicItemProvider)
                            ?.clearAds()
                            ?.let { 2 } ?: 0
                    val placementPos = lastPosition + placementOff

                    val size = (viewModel as? DynamicItemProvider)?.size ?: 0
                    // An item is taken only when the placement lies inside the provider's size;
                    // for example, size 12 with placement 12 takes nothing.
                    if (placementPos < size) {

                        // Pick up an item from the view model.
                        takeItem(layoutManager.let {

                            // Calculate the actual data position where dynamic item should be taken
                            // from, accounting for double-spanned items.
                            if (it is GridLayoutManager) {
                                // getSpanIndex with a span count of 2 adds the placement's column
                                // index, 0 or 1, so placement 7 in the right column maps to data
                                // position 8.
                                placementPos + it.spanSizeLookup.getSpanIndex(placementPos, 2)
                            } else {
                                placementPos
                            }
                        })
                    }

                } else {
                    (viewModel as? DynamicItemProvider)?.flushAdapter()
                    // While an item is held, each settle flushes the adapter and recomputes the
                    // clearAds offset before deciding whether to release.
                    val offset = (viewModel as? DynamicItemProvider)
                            ?.clearAds()
                            ?.let { 2 } ?: 0

                    // Example: a held position of 5 with offset 2 gives 7, which is below first
                    // visible 8, so the item is released.
                    if ((pendingPosition + offset) < firstPosition) {

                        // Dynamic item is off-screen, so release it back to the view model.
                        releaseItem()
                    }
                }
            }
        }
    }

    /**
     * Only the latest dy is kept, so the settling check sees the direction of the last scroll
     * step; the method is final, so subclasses cannot skip this.
     */
    final override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        // Used to determine direction of scroll.
        scrollDy = dy
    }

    companion object {
        private const val TAG = "SolsaTixManager"
    }
}
