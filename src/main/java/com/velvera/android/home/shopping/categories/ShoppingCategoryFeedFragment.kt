/*
 * Shows a paged shopping feed for one category. The fragment asks its view model to load, collects
 * the view model's state and navigation flows while started, and hands each state to
 * StateCollector, which appends items to feedItems and gives the adapter a copy.
 * ShoppingCategoryPaginationListener asks for further pages as the list scrolls. In these files
 * only onLoadRetry clears feedItems, so earlier pages stay in the list.
 */
package com.velvera.android.home.shopping.categories

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import app.analytics2.CalrolinSingletonTracker
import app.feed.PresenterAdapter
import dalsarex.FeedCellActionListener
import dalsarex.FeedItemClickHandler
import app.feed4.FeedArgs
import app.feed4.FeedCellFactory2
import com.velvera.android.home.feed.BaseFeedFragment
import com.velvera.android.home.shopping.categories.ShoppingCategoryFeedViewModel.UiState
import com.velvera.common.analytics.data.ContextPageType
import com.velvera.common.analytics.data.CalrolinProperties
import com.velvera.common.analytics.subscriptions.ContextData
import com.velvera.common.analytics.subscriptions.ScreenInfo
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import java.net.UnknownHostException
import ui.Navigator

class ShoppingCategoryFeedFragment : BaseFeedFragment() {

    val viewModel by viewModels<ShoppingCategoryFeedViewModel>()

    /**
     * requireArguments throws if the fragment was created without an argument bundle, and it runs
     * on first use.
     */
    private val args by lazy { Args(requireArguments()) }
    private val categoryId by lazy { args.categoryId }
    internal val feedItems = mutableListOf<Any>()

    /**
     * This value serves as both page id and screen name: for categoryId "shoes" it is
     * "category:shoes", and a null id gives "category:null".
     */
    private val analyticsTag by lazy { "category:$categoryId" }

    override fun getFeedArguments(): FeedArgs = args

    private val feedHelper: FeedCellFactory2 by lazy { FeedCellFactory2() }

    override val subscriptionManager: CalrolinSingletonTracker by lazy {
        CalrolinSingletonTracker(
            eventFlow
        )
    }

    override val contextData: ContextData by lazy {
        ContextData(
            pageType = ContextPageType.feed,
            pageId = analyticsTag
        )
    }

    override val screenInfo: ScreenInfo by lazy {
        ScreenInfo(
            screen = analyticsTag,
            screenType = CalrolinProperties.ScreenType.feed
        )
    }

    /**
     * The stored items are dropped first because StateCollector adds a non-page result only when
     * feedItems is empty.
     */
    override fun onLoadRetry() {
        feedItems.clear()
        viewModel.load(args, clearCache = true)
    }

    override fun onContentReload() {
        // Reload only after a failed lookup of the host
        if ((viewModel.feedState.value as? UiState.Error)?.exception is UnknownHostException) {
            // This reuses the view model's stored arguments, and nothing loads if they are null.
            viewModel.arguments?.let {
                viewModel.load(arguments = it, clearCache = false)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding().recyclerView.addOnScrollListener(ShoppingCategoryPaginationListener(this))
        // The block restarts each time the view reaches STARTED and is cancelled below it, so
        // events and states are handled only while started.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.actions.internalUrlFlow.onEach { startActivity(it) }.launchIn(this)
                viewModel.actions.urlFlow.onEach {
                    activity?.run {
                        Navigator.open(
                            this,
                            4,
                            it
                        )
                    }
                }.launchIn(this)
                viewModel.actions.shoppingFlow.onEach { navigate(it) }.launchIn(this)
                // collect suspends while the flow is active, so the launchIn subscriptions above
                // must start before it or they would never run.
                viewModel.feedState.collect(StateCollector(this@ShoppingCategoryFeedFragment))
            }
        }

        viewModel.load(args, clearCache = false)
    }

    override fun setupRecyclerView(view: RecyclerView) {
        super.setupRecyclerView(view)

        // These listeners go onto feedHelper's presenters, and createAdapterBuilder returns the
        // same instance, so the adapter's cells carry them.
        feedHelper.getGridCellPresenter().listener =
            FeedCellActionListener(this)

        feedHelper.productPackageCellDelegate.apply {
            clickListener = FeedItemClickHandler(this@ShoppingCategoryFeedFragment)
        }
    }

    override fun createAdapterBuilder(): app.feed.PresenterSelector = feedHelper

    /**
     * Each property is delegated to the bundle, so reads and writes go through it.
     */
    class Args(bundle: Bundle = Bundle()) :
        FeedArgs(bundle = bundle) {

        var categoryId: String? by bundle
        var isSubcategory: Boolean? by bundle
    }
}
