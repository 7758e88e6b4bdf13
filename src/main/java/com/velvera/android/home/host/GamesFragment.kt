/*
 * Shows the games feed as a two-column grid fed from GamesViewModel: onStart launches a load, and
 * onViewCreated builds the adapter and collects viewModel.items while the view is started. Each
 * emitted list goes to the adapter's differ and ends any pull-to-refresh. Page views go through
 * itemsSubject to the presenter, which is bound in onCreate, before onResume publishes. Games
 * routes are dropped and other routes go to the parent fragment.
 */
package com.velvera.android.home.host

import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.GridLayoutManager
import app.feed.DiffAdapter
import games2.FeedCellFactory
import games2.FeedItemSpacingDecoration
import com.velvera.android.AppContainer
import com.velvera.android.R
import com.velvera.android.home.Games
import com.velvera.common.analytics.data.ContextPageType
import com.velvera.common.analytics.subscriptions.ContextData
import com.velvera.common.ui.navigation.Route
import app.viewbinding.FeedFragmentBinding
import app.feed4.FeedDiffCallback
import events.EventRelay
import games.AnalyticsObservable
import games.GameItemClickListener
import games.GameLaunchAction
import games.GameSpanSizeLookup
import games.GamesRefreshListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.navigation.NavigationListener as NavigationController
import app.navigation.ToggleState
import com.velvera.android.home.quizhub.AppContainerProvider
import settings.SettingsStore
import app.analytics.tracking.DetailAnalytics
import app.ui3.scrollToTopAnimated

/**
 * Games feed.
 */
class GamesFragment : Fragment(), ToggleState, NavigationController {

    /**
     * Scoped to this fragment rather than its view, so the model and its load job outlive view
     * recreation.
     */
    val viewModel: GamesViewModel by viewModels(factoryProducer = AppContainerProvider)

    /**
     * Set in onCreateView and never cleared; isSelected reads it, so calling that before the view
     * exists throws.
     */
    lateinit var binding: FeedFragmentBinding
    /**
     * Page views and other feed events are published on this relay; the presenter below forwards
     * them to the calrolin client.
     */
    val itemsSubject = EventRelay<Any>()

    private val presenter = AnalyticsObservable(
        observable = itemsSubject,
        calrolinClient = AppContainer.getInstance().analytics.calrolinV3Client
    )
    /**
     * The fragment's own handle on the adapter; the items collector reaches the differ through it
     * and does nothing while it is null.
     */
    var adapter: DiffAdapter<FeedCellFactory>? = null
    val contextData = ContextData(
        pageType = ContextPageType.feed,
        pageId = "game_list",
    )
    private val pagePath = "/list/games"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.bind(this, null)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FeedFragmentBinding.inflate(inflater, container)

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to this screen logs another page view.
        DetailAnalytics.trackPageView(
            itemsSubject,
            contextData.pageType,
            contextData.pageId,
            pagePath,
            null,
        )
    }

    /**
     * Each start launches a new load in viewModelScope on the IO dispatcher and overwrites
     * model.job with it; the launch belongs to the view model's scope, not this view.
     */
    override fun onStart() {
        super.onStart()

        // Load feed content
        viewModel.let { model ->
            model.job = model.viewModelScope.launch(Dispatchers.IO) {
                model.load(false)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Add shimmer placeholder while loading
        val inflater = layoutInflater
        // Inflated with attachToRoot false so it takes the shimmer container's layout params, then
        // added by hand.
        val shimmerPlaceholder = inflater.inflate(
            R.layout.action_shimmer_placeholder,
            binding.shimmerLoading.shimmerContainer,
            false
        )
        binding.shimmerLoading.shimmerContainer.addView(shimmerPlaceholder)

        // Configure RecyclerView
        binding.recyclerView.apply {
            val feedFactory = FeedCellFactory().also {
                val settings = SettingsStore(context)
                it.secondCellLazy.value.clickHandler = GameLaunchAction(settings, this@GamesFragment)
                it.thirdCellLazy.value.listener = GameItemClickListener(this@GamesFragment)
            }
            val config = AsyncDifferConfig.Builder(FeedDiffCallback).build()
            val diffAdapter = DiffAdapter<FeedCellFactory>(feedFactory)
            // Through AdapterListUpdateCallback, each submitted list is diffed with
            // FeedDiffCallback off the main thread and the changes are dispatched to this adapter.
            diffAdapter.mDiffer = AsyncListDiffer(AdapterListUpdateCallback(diffAdapter), config)
            // Inside apply this sets the RecyclerView's adapter; the next line sets the fragment's
            // field used by the collector.
            adapter = diffAdapter
            visibility = View.VISIBLE
            this@GamesFragment.adapter = diffAdapter
        }.also {
            // Two spans per row; GameSpanSizeLookup decides how many spans each position takes,
            // and span indices are cached.
            it.layoutManager = GridLayoutManager(requireContext(), 2).apply {
                spanSizeLookup = GameSpanSizeLookup(this@GamesFragment)
                spanSizeLookup.isSpanIndexCacheEnabled = true
            }

            it.isFocusable = false

            // Decorate feed cells
            it.addItemDecoration(FeedItemSpacingDecoration(requireContext()))

            // Disable item animations as content changes.
            it.itemAnimator = null
        }

        // Configure refresh view
        val swipeRefreshLayout = binding.swipeRefresh.apply {
            // The animated badge is set, shifted 140 pixels down, and started only when the
            // refresh layout's first child is an ImageView; otherwise nothing starts.
            val badge = this.getChildAt(0)
            val drawable = if (badge is ImageView) {
                val animDrawable = ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.buzzfeed_omg_badge_animated
                ) as AnimatedVectorDrawable
                badge.setImageDrawable(animDrawable)
                badge.translationY = 140f
                animDrawable
            } else null
            drawable?.start()
        }.apply {
            setOnRefreshListener(GamesRefreshListener(this@GamesFragment))
        }

        // Observe the feed items while the fragment is started.
        val state = Lifecycle.State.STARTED
        // Collection stops below STARTED, restarts on the next start, and ends for good when the
        // view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(state) {
                viewModel.items.collect { items ->
                    adapter?.mDiffer?.submitList(items)
                    // Any emission, even an unchanged list, hides the refresh spinner.
                    swipeRefreshLayout.isRefreshing = false
                }
            }
        }
    }

    override fun navigate(route: Route) {
        // For other routes the parent fragment must exist and implement NavigationController, or
        // the cast throws.
        when (route) {
            // This view is already visible so there's no need to navigate to it.
            is Games -> return
            else -> {
                (parentFragment as NavigationController).navigate(route)
            }
        }
    }

    override fun isChecked(): Boolean = false

    override fun isEnabled(): Boolean = false

    /** Scrolls the list back to the top; returns whether it was scrolled. */
    override fun isSelected(): Boolean {
        val recyclerView = binding.recyclerView
        // At offset 0 nothing scrolls and false is returned; otherwise the animated scroll starts
        // and true is returned.
        return if (recyclerView.computeVerticalScrollOffset() != 0) {
            recyclerView.scrollToTopAnimated()
            true
        } else false
    }
}
