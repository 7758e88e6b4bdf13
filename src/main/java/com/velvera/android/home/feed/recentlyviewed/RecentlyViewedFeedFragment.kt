/*
 * Shows the recently viewed list as a grid, starting the load through the view model and, while
 * the view is started, feeding its items, load state and navigation events back into the adapter
 * and screen. Tapping a cell opens a detail page, and the second cell callback opens a quick
 * action bottom sheet wired to the chosen item and logs an analytics event. Whether the list was
 * opened in the user's profile decides both the analytics context and the refresh path. The bottom
 * sheet must be built in onCreate before any cell callback can run. Each new load cancels the job
 * held in feedJob before storing its own.
 */
package com.velvera.android.home.feed.recentlyviewed

import android.os.Bundle
import android.view.View
import androidx.annotation.VisibleForTesting
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import app.analytics2.CalrolinScreenTracker
import app.cells.CommentClickListener
import app.detail.DetailArgs
import app.identity.DeviceIds
import com.velvera.android.feed.cells.GridCellModel
import detail.BuzzFeedDetailModule
import app.network3.CommentsEvent
import app.payloads.ContentActionEvent
import app.recentlyviewed.BottomSheetClickListener
import app.feed4.FeedCellFactory2 as EmptyViewState
import app.recentlyviewed.loadFeed
import app.recentlyviewed.RecentlyViewedFeedViewModel
import streams.EventSource
import app.tabs.ListKind
import app.ui3.setDebouncedClickListener
import app.urls.buildPathWithDefault
import app.video.DelegatingHandler
import app.viewbinding.QuickActionMenuBinding
import com.velvera.android.AppContainer
import com.velvera.android.R
import com.velvera.android.home.DetailPage
import com.velvera.android.home.feed.BaseFeedFragment
import com.velvera.android.sharedfeature.common.ui.BuzzFeedEmptyView
import com.velvera.common.analytics.data.ContextPageType
import com.velvera.common.analytics.data.ItemType
import com.velvera.common.analytics.data.CalrolinProperties
import com.velvera.common.analytics.subscriptions.ContextData
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.ScreenInfo
import com.velvera.common.analytics.subscriptions.UnitData
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lansano.otpublishers.headless.UI.fragment.q1_2
import kotlinx.coroutines.launch

class RecentlyViewedFeedFragment : BaseFeedFragment() {

    /**
     * Scoped to this fragment by viewModels(), so a job launched in its viewModelScope outlives
     * view recreation and ends only when cancelled here or when the view model is cleared.
     */
    val viewModel: RecentlyViewedFeedViewModel by viewModels()

    /**
     * Logs the events of this screen to Calrolin.
     */
    override val subscriptionManager by lazy {
        // BuzzFeedDetailModule.instance is force-unwrapped, so the module must be set up before
        // this tracker is first accessed or a NullPointerException is thrown.
        CalrolinScreenTracker(
            eventFlow,
            AppContainer.get().analytics.calrolinV3Client,
            BuzzFeedDetailModule.instance!!.dependencies.screenViewTracker
        )
    }

    /**
     * The [feedContextData] is used to parameterize context info for Calrolin events.
     */
    private val feedContextData by lazy {
        ContextData(pageType = ContextPageType.feed, pageId = ListKind.RECENTLY_VIEWED.path)
    }

    private val userContextData by lazy {
        // Built only when contextData selects it, reading the user uuid from the view model at
        // that moment.
        ContextData(pageType = ContextPageType.user, pageId = viewModel.getUserUuid())
    }

    override val contextData by lazy {
        // Lazy, so the feed arguments are read once, on first access. Unless the list was opened in
        // the user's profile, the feed context is used.
        if (getFeedArguments().isEnteringUserProfile == true) userContextData else feedContextData
    }

    /**
     * The [screenInfo] is used to identify this screen for Calrolin events.
     */
    override val screenInfo by lazy {
        // Uses requireContext() for the device's user id, so the first access must happen while
        // the fragment is attached.
        ScreenInfo(
            buildPathWithDefault(
                ListKind.RECENTLY_VIEWED,
                DeviceIds(requireContext()).getUserId(),
                false, 0
            ),
            CalrolinProperties.ScreenType.feed,
            null,
            null,
            null
        )
    }

    /**
     * This one lazy instance is both the adapter builder and the source of the grid cell
     * presenter, so the callbacks and impression tracker set up in onViewCreated belong to the
     * same factory the adapter uses.
     */
    val emptyViewState by lazy {
        EmptyViewState()
    }

    override fun createAdapterBuilder() = emptyViewState

    override fun refreshFeed() {
        // The list opened in the user's profile builds its path from the user's uuid. Every other
        // case passes a null path.
        if (getFeedArguments().isEnteringUserProfile == true) {
            val path = buildPathWithDefault(
                ListKind.RECENTLY_VIEWED,
                viewModel.getUserUuid(),
                false, 0
            )
            fetchFeed(path)
        } else {
            fetchFeed(null)
        }
    }

    /**
     * Clears the shown items before relaunching the load so stale entries are not displayed, then
     * also runs refreshFeed.
     */
    override fun onLoadRetry() {
        viewModel.feedJob?.cancel(null)
        viewModel.feedItems.value = emptyList()
        viewModel.feedJob?.cancel(null)
        viewModel.feedJob = viewModel.viewModelScope.launch { viewModel.loadFeed() }
        refreshFeed()
    }

    /**
     * Reloads only when the last load state is ERROR; in any other state the current items and job
     * are left untouched.
     */
    override fun onContentReload() {
        if (viewModel.loadStateFlow.value == CommentsEvent.ERROR) {
            viewModel.feedJob?.cancel(null)
            viewModel.feedItems.value = emptyList()
            viewModel.feedJob?.cancel(null)
            viewModel.feedJob = viewModel.viewModelScope.launch { viewModel.loadFeed() }
        }
    }

    /**
     * The bottom sheet is tied to the fragment rather than its view, so one dialog and binding are
     * reused when the view is recreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bottomSheetBinding = QuickActionMenuBinding.inflate(layoutInflater)
        bottomSheet = BottomSheetDialog(requireActivity())
        bottomSheet.setContentView(bottomSheetBinding.root)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first callback handles a cell tap, the second opens the quick action menu for that
        // cell.
        emptyViewState.getGridCellPresenter().setCallbacks(
            { _, item ->
                val data = item as GridCellModel
                val buzzId = data.id.getBuzzIdFromFeedItemId()

                val detailArgs = DetailArgs().apply { id = buzzId }
                navigate(DetailPage(detailArgs.storage as Bundle))
            },
            { holder, item ->
                val data = item as GridCellModel
                trackQuickAction("quick_action")
                bottomSheet.show()
                // Unlike the tap callback, the quick action uses the full feed item id without
                // removing a prefix.
                val buzzId = data.id
                // Skipped when dataStore is null, leaving the bookmark state as it was.
                viewModel.dataStore?.updateBookmarkState(buzzId)
                // The listeners are set again on every opening, so they always act on the item
                // chosen most recently.
                bottomSheetBinding.commentsContainer.setDebouncedClickListener(CommentClickListener(1, this, buzzId))
                bottomSheetBinding.shareContainer.setDebouncedClickListener(
                    BottomSheetClickListener(quickActionListener = this, title = data.title, shareUrl = data.shareUrl)
                )
                bottomSheetBinding.bookmarkContainer.setDebouncedClickListener(q1_2(this, 2))
            }
        )

        /** Connect the interaction trackers with the subscribers */
        eventSource.add(
            EventSource(emptyViewState.getGridCellPresenter().impressionTracker, DelegatingHandler(this, 2))
        )

        /** Collects the view model's items, load state and events while this fragment is started */
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts on the next start;
            // items and load state run in child coroutines so all three flows are collected
            // together.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.feedItemsFlow.collect { items -> adapter?.differ?.submitList(items) } }
                launch { viewModel.loadStateFlow.collect { state -> renderState(state) } }
                viewModel.events.collect { event -> navigate(event) }
            }
        }

        /** Loads the recently viewed items */
        viewModel.feedJob?.cancel(null)
        // Runs on every view creation, so returning to this screen starts a fresh load after
        // cancelling the previous one.
        viewModel.feedJob = viewModel.viewModelScope.launch { viewModel.loadFeed() }
    }

    override fun setupEmptyView(view: BuzzFeedEmptyView) {
        // Requires a ConstraintLayout parent; the bottom margin is the sum of two dimensions, for
        // example 40 px + 200 px gives 240 px.
        view.layoutParams = (view.layoutParams as ConstraintLayout.LayoutParams).apply {
            bottomMargin = resources.getDimensionPixelOffset(R.dimen.profile_header_text_container_height) +
                resources.getDimensionPixelOffset(R.dimen.profile_cover_image_height)
        }

        view.setEmoji(
            ContextCompat.getDrawable(
                view.context,
                R.drawable.ic_preview_black
            ),
            alpha = 0.38f
        )

        view.setTitle(getString(R.string.recently_viewed_empty_text))
        view.setSubtitle(getString(R.string.recently_viewed_empty_hint))
    }

    /**
     * Both are lateinit and set in onCreate; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    @VisibleForTesting
    internal lateinit var bottomSheet: BottomSheetDialog
    internal lateinit var bottomSheetBinding: QuickActionMenuBinding

    /**
     * The event is published on eventFlow, which subscriptionManager was built with. The first
     * call resolves contextData, fixing profile or feed context for later events.
     */
    @VisibleForTesting
    internal fun trackQuickAction(quickActionEventProperty: String) {

        /** Contextualize the quick action event */
        val event = ContentActionEvent(quickActionEventProperty).apply {

            /* First get the current context in which the user is interacting */
            put(contextData)

            /* Second, the user just interacted with a button */
            put(ItemData(ItemType.button, "quick_action"))

            /** Lastly, the unit in which the user interaction took place */
            put(UnitData.FEED_MAIN)
        }

        /* Next emit the quick action click */
        eventFlow.publish(event)
    }

    private fun String.getBuzzIdFromFeedItemId(): String {
        // Keeps the text after the first colon: "feed:123" gives "123", "a:b:c" gives "b:c", and
        // "123" stays "123".
        return if (contains(":")) substringAfter(":", this) else this
    }
}
