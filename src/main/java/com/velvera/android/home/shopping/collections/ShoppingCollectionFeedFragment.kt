/*
 * Shows one shopping collection as a paged feed. The view model loads pages for the collection id
 * read from the fragment arguments. While the view is at least started, the fragment collects its
 * state, appends each accepted Success page to a local item list and submits a copy to the
 * adapter. Every state is also mapped to a feed event for renderState. The navigator's flows start
 * activities, open URLs or navigate to routes, and the first load is started only after these
 * collectors are launched.
 */
package com.velvera.android.home.shopping.collections

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import com.velvera.android.home.feed.BaseFeedFragment
import com.velvera.android.home.shopping.collections.ShoppingCollectionFeedViewModel.ShoppingCollectionState
import com.velvera.common.analytics.data.ContextPageType
import com.velvera.common.analytics.data.CalrolinProperties
import com.velvera.common.analytics.subscriptions.ContextData
import com.velvera.common.analytics.subscriptions.ScreenInfo
import app.settings.Edition
import app.feed4.FeedArgs
import app.feed4.FeedCellFactory2
import java.net.UnknownHostException
import java.util.ArrayList
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.tabs.ListKind
import app.analytics2.CalrolinExtraTracker
import app.shopping.feed.ShoppingCollectionCellListener
import app.shopping.feed.ShoppingCollectionUrlHandler
import app.analytics4.ScreenSubscriptionObserver
import ui.Navigator
import app.network3.CommentsEvent

class ShoppingCollectionFeedFragment : BaseFeedFragment() {
    val viewModel: ShoppingCollectionFeedViewModel by viewModels()
    private val collectionId by lazy { feedArguments.collectionId }
    /**
     * With collection id "abc" this gives "collection:abc"; contextData and screenInfo both use
     * it, so the analytics page and screen share one id.
     */
    private val pageId by lazy { "collection:$collectionId" }
    /**
     * Collects items across pages; the adapter only ever gets a copy of it.
     */
    private val items = ArrayList<Any>()
    /**
     * Compared by identity with each incoming Success, so a state collected again after a
     * lifecycle restart is not appended a second time.
     */
    private var lastAddedState: ShoppingCollectionState? = null

    private val feedArguments by lazy {
        Args(requireArguments())
    }

    val presenterFactory by lazy { FeedCellFactory2(null) }

    override fun createAdapterBuilder() = presenterFactory

    private val calrolinTracker by lazy { CalrolinExtraTracker(eventFlow) }

    override val contextData by lazy { ContextData(ContextPageType.feed, pageId) }

    override val subscriptionManager: ScreenSubscriptionObserver
        get() = calrolinTracker

    override val screenInfo by lazy { ScreenInfo(pageId, CalrolinProperties.ScreenType.feed) }

    override fun onLoadRetry() {
        // The list is emptied so the first Success after the forced reload fills it again instead
        // of appending to stale items.
        items.clear()
        viewModel.load(feedArguments, true)
    }

    /**
     * Unlike onLoadRetry, this keeps the current items and reloads with the view model's
     * currentArguments; other errors and non-error states do nothing.
     */
    override fun onContentReload() {
        val model = viewModel
        // Retry only when the last load failed for lack of network
        when ((model.state.value as? ShoppingCollectionState.Error)?.exception) {
            is UnknownHostException -> model.currentArguments?.let { model.load(it, false) }
            else -> return
        }
    }

    override fun refreshFeed() {
        val edition = Edition.current(requireContext())
        val listKind = ListKind.SHOPPING
        // For collection id c1 the path reads /list/, then the list kind key, the edition and c1,
        // joined by slashes.
        val path = "/list/" + listKind.key + "/" + edition + "/" + collectionId
        // Collapse runs of whitespace in the feed path
        val normalizedPath = if (path.isNotEmpty()) path.replace(Regex("\\s+"), " ") else null
        fetchFeed(normalizedPath ?: "")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding().recyclerView.addOnScrollListener(ShoppingCollectionLoadMore(this))
        val minActiveState = Lifecycle.State.STARTED
        // repeatOnLifecycle cancels all four collectors when the view drops below STARTED and
        // launches them again on return; the navigator flows run as sibling jobs before collect
        // suspends on state.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(minActiveState) {
                viewModel.navigator.internalUrlFlow.onEach { intent ->
                    startActivity(intent)
                }.launchIn(this)
                // Skipped when the fragment has no activity.
                viewModel.navigator.urlFlow.onEach { message ->
                    activity?.let { Navigator.open(it, 4, message) }
                }.launchIn(this)
                viewModel.navigator.shoppingFlow.onEach { route ->
                    navigate(route)
                }.launchIn(this)
                // A Success changes the list only on the first page (empty list) or when isPage is
                // set; any other Success is still rendered as an event below.
                viewModel.state.collect { state ->
                    if (state is ShoppingCollectionState.Success && (items.isEmpty() || state.isPage)) {
                        // A restarted collector receives the last state again; its items are
                        // already in the list.
                        if (items.isEmpty() || state !== lastAddedState) items.addAll(state.content.items)
                        lastAddedState = state
                        // toList hands the differ a new list instance each time, so the differ
                        // compares the old and new contents.
                        adapter?.let { it.differ.submitList(items.toList()) }
                    }

                    val eventType = when (state) {
                        is ShoppingCollectionState.Success -> {
                            // EMPTY depends only on this state's items, not on pages already
                            // shown.
                            if (state.content.items.isEmpty()) CommentsEvent.EMPTY
                            else CommentsEvent.CONTENT
                        }
                        ShoppingCollectionState.IdleState -> CommentsEvent.PAGINATING
                        ShoppingCollectionState.LoadingState -> CommentsEvent.LOADING
                        is ShoppingCollectionState.Error -> CommentsEvent.ERROR
                    }

                    renderState(eventType)
                }
            }
        }
        // Passes false, where onLoadRetry passes true.
        viewModel.load(feedArguments, false)
    }

    override fun setupRecyclerView(view: RecyclerView) {
        super.setupRecyclerView(view)
        val cellFactory = presenterFactory
        cellFactory.getGridCellPresenter().listener = ShoppingCollectionCellListener(this)
        cellFactory.productPackageCellDelegate.clickListener = ShoppingCollectionUrlHandler(this)
        val events = cellFactory.getGridCellPresenter().impressionTracker
        // Each impression event goes to handleMessage and is passed on unchanged into eventSource.
        eventSource.add(events.map { handleMessage(it); it })
    }

    class Args(bundle: Bundle) : FeedArgs(bundle) {
        var collectionId: String? by bundle

        /**
         * Builds arguments on an empty Bundle.
         */
        constructor() : this(Bundle())
    }
}
