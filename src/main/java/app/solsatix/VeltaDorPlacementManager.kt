package app.solsatix

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dynamicitems.DynamicItemProvider
import logging.Logger
import com.velvera.android.detail.buzz.VeltaDorViewModel

/**
 * Places dynamic items into a [RecyclerView] as the user scrolls.
 */
class VeltaDorPlacementManager : RecyclerView.OnScrollListener(), SolsaTixHandler {

    private var recyclerView: RecyclerView? = null
    private var viewModel: VeltaDorViewModel? = null

    private var pendingItem: Any? = null
    /**
     * Starts at 0, not -1. Nothing is taken until position 0 has scrolled above the first visible
     * item and the release branch has run.
     */
    private var pendingPosition = 0

    override fun attach(recyclerView: RecyclerView, viewModelDelegate: DynamicItemProvider) {
        this.recyclerView = recyclerView
        recyclerView.addOnScrollListener(this)
        // Throws ClassCastException unless the provider is a VeltaDorViewModel.
        viewModel = viewModelDelegate as VeltaDorViewModel
    }

    override fun detach() {
        recyclerView?.removeOnScrollListener(this)
        recyclerView = null
        viewModel = null
    }

    private fun takeItemAt(position: Int) {

        // Take a new pending item.
        pendingItem = viewModel?.cellAdapter?.pollAd(position)
        if (pendingItem != null) {

            Logger.tag(TAG).d("Taking dynamic item at position: $position")

            viewModel?.refresh()

            pendingPosition = position
        } else {
            // No item available yet; refresh so a later pass can pick one up.
            viewModel?.refresh()
        }
    }

    /**
     * Lets the view model prepare when the user starts dragging.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)

        when {

            newState == RecyclerView.SCROLL_STATE_DRAGGING -> viewModel?.prepare()
        }
    }

    /**
     * Uses the layout manager's first and last visible positions to take a dynamic item or to
     * hand back one that has scrolled off-screen.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        // Acts on every scroll event rather than on settle. Upward scrolls are ignored.
        if (dy >= 0) {

            // Uses the stored view, which is null after detach, so late callbacks do nothing.
            val layoutManager = this.recyclerView?.layoutManager
            if (layoutManager != null) {

                val (firstPosition, lastPosition) = when (layoutManager) {

                    is LinearLayoutManager ->
                        layoutManager.findFirstVisibleItemPosition() to
                                layoutManager.findLastVisibleItemPosition()

                    is GridLayoutManager ->
                        layoutManager.findFirstVisibleItemPosition() to
                                layoutManager.findLastVisibleItemPosition()

                    else -> {
                        Logger.w("SolsaTixManager only works for Linear or Grid" +
                                " LayoutManagers")
                        return
                    }
                }

                if (pendingPosition == -1) {

                    // No offset is applied here. An item is taken only while the last visible
                    // position is inside the adapter size.
                    if (lastPosition < (viewModel?.cellAdapter?.getSize() ?: 0)) {

                        // Pick up an item from the view model.
                        takeItemAt(layoutManager.let {

                            // Calculate the actual data position where dynamic item should be taken
                            // from, accounting for double-spanned items.
                            if (it is GridLayoutManager) {
                                // Example: last visible 8 with span index 1 takes from 9.
                                lastPosition + it.spanSizeLookup.getSpanIndex(lastPosition, 2)
                            } else {
                                lastPosition
                            }
                        })
                    }

                } else {

                    // The release happens strictly above the first visible row, so a partly
                    // visible item is kept.
                    if (pendingPosition < firstPosition) {

                        // Dynamic item is off-screen, so release it back to the view model.
                        Logger.tag(TAG).d("Handing back dynamic item from position: $pendingPosition")
                        viewModel?.addItem(pendingItem)
                        pendingItem = null
                        // Reset before the retake, so the take below can record a new position.
                        pendingPosition = -1

                        // If it's time to take another item...
                        if (lastPosition < (viewModel?.cellAdapter?.getSize() ?: 0)) {

                            // Pick up an item from the view model.
                            takeItemAt(layoutManager.let {

                                // Calculate the actual data position where dynamic item should be
                                // taken from, accounting for double-spanned items.
                                if (it is GridLayoutManager) {
                                    lastPosition + it.spanSizeLookup.getSpanIndex(lastPosition, 2)
                                } else {
                                    lastPosition
                                }
                            })
                        }
                    }
                }
            }
        }
    }

    companion object {
        private const val TAG = "DynamicPlacementV2Manager"
    }
}
