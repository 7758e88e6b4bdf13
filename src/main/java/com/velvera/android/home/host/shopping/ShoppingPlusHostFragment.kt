/*
 * Hosts a shopping tab that swaps child feeds (the main feed, a category or a collection) into one
 * container and hides the app bar whenever a feed other than the default is shown. Navigation
 * routes, the first resume and tab reselection all end in showFeed, which builds the child
 * fragment, records currentFeedId, calls updateAppBarLayout and pushes a child back-stack entry.
 * currentFeedId, savedAppBarHeight and the three app-bar flags are shared state;
 * updateAppBarLayout reads them to decide the app bar's layout. The view model's load state fills
 * the category grid, and a regained connection asks it to load again.
 */
package com.velvera.android.home.host.shopping

import com.velvera.android.home.quizhub.AppContainerProvider
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.velvera.android.R
import com.velvera.android.databinding.FragmentHostShoppingPlusBinding
import com.velvera.android.home.Shopping
import com.velvera.android.home.feed.FeedFragment
import com.velvera.android.home.host.HostFragment
import com.velvera.android.home.shopping.categories.ShoppingCategoryHostFeedFragment
import com.velvera.android.home.shopping.categories.ShoppingCategoryMoreFragment
import com.velvera.android.home.shopping.collections.ShoppingCollectionHostFeedFragment
import com.velvera.common.analytics.data.ContextPageType
import com.velvera.common.analytics.subscriptions.ContextData
import com.velvera.common.ui.navigation.NavigationHostFragment
import com.velvera.common.ui.navigation.Route
import com.velvera.commonutils.NightModeUtils
import com.google.android.material.card.MaterialCardView
import app.connectivity.ConnectivityLiveData
import app.settings.Edition
import events.EventRelay
import app.feed4.FeedArgs
import app.tabs.ListKind
import kotlinx.coroutines.launch
import search.ToolbarSearchController
import shopping.ShoppingCategoryIcon
import app.shopping.BackPressHandler
import app.shopping.CategoryClickListener
import app.shopping.ItemStringAction
import app.shopping.PromotionObserver
import app.shopping.ShoppingCategoryHostFeedInit
import app.shopping.ShoppingCategoryMoreInit
import app.shopping.ShoppingPlusOffsetListener
import timber.log.Timber
import app.experiments2.SearchHintFeatureToggle
import app.analytics2.CalrolinAppTracker
import app.ui3.setDebouncedClickListener

class ShoppingPlusHostFragment : HostFragment<FragmentHostShoppingPlusBinding>(R.layout.fragment_host_shopping_plus) {
    /**
     * Scoped to the fragment rather than its view, so the ad delegate and loaded state outlive
     * view recreation.
     */
    val viewModel: ShoppingHostViewModel by viewModels(factoryProducer = AppContainerProvider)
    override val bindingFactory = FragmentHostShoppingPlusBinding::bind

    /**
     * A getter, so analytics context always reports the feed being shown at the time it is read.
     */
    override val contextData get() = ContextData(ContextPageType.feed, currentFeedId)

    override fun onMenuReady(menu: ToolbarSearchController) {
        val context = context
        // The shopping hint is applied only with an attached context and both toggles on;
        // otherwise the controller keeps its default hint.
        if (context != null &&
            SearchHintFeatureToggle.instance.isEnabled() &&
            Edition.FeatureFlagsHelper.isEnabled(context)
        ) {
            val receiver = getString(R.string.search_hint_shopping)
            menu.applyQueryHint(receiver)
        }
    }

    /**
     * Only a Shopping route whose feed is in supportedFeeds is shown; any other route is logged
     * and navigation does nothing.
     */
    override fun navigate(route: Route) {
        if (route is Shopping) {
            if (route.feed in supportedFeeds) {
                showFeed(route)
            } else {
                ItemStringAction.invoke(
                    Timber.asTree(),
                    "Unexpected feed: ${route.feed} (should be one of $supportedFeeds)"
                )
            }
        } else {
            ItemStringAction.invoke(Timber.asTree(), "Unsupported navigation route: $route")
        }
    }

    val supportedFeeds = listOf(
        ListKind.SHOPPING,
        ListKind.SHOPPING_CATEGORY,
        ListKind.SHOPPING_COLLECTION
    )
    val defaultFeedId = ListKind.SHOPPING.id
    var currentFeedId = defaultFeedId
    /**
     * Sentinel for "never measured"; updateAppBarLayout restores a height only when this is above
     * zero.
     */
    var savedAppBarHeight = Integer.MIN_VALUE
    /**
     * Three states: null forces the next updateAppBarLayout to apply a layout, true means the
     * shown layout is applied, false means the hidden one is.
     */
    var appBarCollapsedState: Boolean? = null
    /**
     * When the shown layout is restored, the app bar is expanded only if this is false.
     */
    var appBarCollapsed = false
    val events = EventRelay<Any>()
    val eventDispatcher = CalrolinAppTracker(events)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The slot survives in the view model across view recreation, so a new view must observe
        // the ad again; on a first view showFeed sets the slot and observes instead.
        if (viewModel.stickyAdViewModelDelegate.adSlot != null) {
            viewModel.stickyAdViewModelDelegate.adLiveData.observe(viewLifecycleOwner, PromotionObserver(this))
        }
        // Each report of a connection asks the view model to load again.
        ConnectivityLiveData(requireContext()).observe(viewLifecycleOwner) { connected ->
            if (connected) {
                viewModel.load()
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and restarts from the current state on each start.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { event ->
                    when (event) {
                        is ShoppingHostViewModel.LoadState.Loading -> {
                            Timber.d(event.toString())
                        }
                        is ShoppingHostViewModel.LoadState.Error -> {
                            Timber.d(event.toString())
                        }
                        is ShoppingHostViewModel.LoadState.Success -> {
                            // On success a fresh adapter gets its own copy of the data, set once
                            // the fragment is resumed.
                            lifecycleScope.launchWhenResumed {
                                binding.categoryRecyclerView.adapter = CategoryAdapter(ArrayList(event.data))
                            }
                        }
                    }
                }
            }
        }

        // Tied to the view lifecycle, so the callback is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            onBackPressed = BackPressHandler(this)
        )

        // Reset childFragmentManager stack
        popChildBackStack()
        // With the stack cut back to its root, the host treats the main feed as current.
        currentFeedId = defaultFeedId

        binding.appbar.addOnOffsetChangedListener(ShoppingPlusOffsetListener(this))

        // Cleared so the next updateAppBarLayout applies a layout to the new view whatever the old
        // view showed.
        appBarCollapsedState = null
    }

    override fun onResume() {
        super.onResume()

        updateAppBarLayout()

        // An empty stack means nothing has been shown yet, since popChildBackStack always keeps
        // the first entry.
        if (childFragmentManager.backStackEntryCount == 0) {
            showFeed(Shopping.Main())
        }

        // Paired with cancelLoad in onPause, so ad loading runs only while resumed.
        viewModel.stickyAdViewModelDelegate.loadAdSlot()
    }

    override fun onPause() {
        super.onPause()

        viewModel.stickyAdViewModelDelegate.cancelLoad()
    }

    /**
     * Reselecting the tab returns to the root feed and restores the app bar; it always reports the
     * selection as handled.
     */
    override fun isSelected(): Boolean {
        popChildBackStack()
        currentFeedId = defaultFeedId

        updateAppBarLayout()

        return true
    }

    fun handleBackPress(): Boolean {
        val handled = onNavigationAction(NavigationHostFragment.UpNavigationAction)

        // When exactly one entry is left after the up action, the root feed is current again, so
        // state and app bar are reset.
        if (childFragmentManager.backStackEntryCount == 1) {
            currentFeedId = defaultFeedId

            updateAppBarLayout()
        }

        return handled
    }

    override fun setupToolbar(toolbar: Toolbar) {
        // Use activity's support action bar methods for app bar configuration
        (activity as AppCompatActivity).run {
            setSupportActionBar(toolbar)
            supportActionBar?.apply {
                setDisplayShowTitleEnabled(false)
                setDisplayShowCustomEnabled(true)
                // The title is hidden and the shopping logo layout is shown in its place.
                setCustomView(R.layout.actionbar_logo_shopping)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        eventDispatcher.bind(this, null)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // On a non-default feed the host's items are dropped and the top child fills the menu;
        // with no child fragments it stays empty.
        if (currentFeedId != defaultFeedId) {
            menu.clear()
            childFragmentManager.fragments.lastOrNull()?.onCreateOptionsMenu(menu, inflater)
        } else {
            super.onCreateOptionsMenu(menu, inflater)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        // The toolbar's home arrow sends a back action rather than an up action.
        android.R.id.home -> onNavigationAction(NavigationHostFragment.BackNavigationAction)
        else -> super.onOptionsItemSelected(item)
    }

    // Pops every child entry except the first one
    fun popChildBackStack() {
        // Example: three entries give count 2, leaving only the root; with no entries count is -1
        // and the loop never runs.
        val count = childFragmentManager.backStackEntryCount - 1
        for (i in 0 until count) {
            childFragmentManager.popBackStackImmediate()
        }
    }

    fun showFeed(shopping: Shopping) {
        // Only the first feed shown sets the ad slot and starts observing; later feeds leave the
        // slot unchanged.
        if (viewModel.stickyAdViewModelDelegate.adSlot == null) {
            viewModel.stickyAdViewModelDelegate.adSlot = shopping.feed.toFeedConfig()

            viewModel.stickyAdViewModelDelegate.adLiveData.observe(viewLifecycleOwner, PromotionObserver(this))
        }

        val fragment = when (shopping) {
            is Shopping.Main -> FeedFragment().apply {
                arguments = FeedArgs().apply {
                    feed = shopping.feed
                    showHeader = false
                }.bundle
            }
            is Shopping.Category -> when {
                // A category id containing "more" opens the more-categories screen; every other id
                // opens that category's feed.
                shopping.id.contains("more") -> ShoppingCategoryMoreFragment().apply {
                    val args = ShoppingCategoryMoreFragment.CategoryArgs()
                    ShoppingCategoryMoreInit(shopping).invoke(args)
                    arguments = args.bundle
                }
                else -> ShoppingCategoryHostFeedFragment().apply {
                    val args = ShoppingCategoryHostFeedFragment.FeedArguments()
                    ShoppingCategoryHostFeedInit(shopping).invoke(args)
                    arguments = args.bundle
                }
            }
            is Shopping.Collection -> ShoppingCollectionHostFeedFragment().apply {
                arguments = ShoppingCollectionHostFeedFragment.FeedArguments().apply {
                    collectionId = shopping.id
                }.bundle
            }
        }
        // The id recorded here is what updateAppBarLayout and the menu compare with defaultFeedId.
        currentFeedId = when (shopping) {
            is Shopping.Main -> shopping.feed.id
            is Shopping.Category -> shopping.id
            is Shopping.Collection -> shopping.id
        }

        // Runs before the commit, so the app bar changes as the new feed fades in.
        updateAppBarLayout()

        with(childFragmentManager) {
            beginTransaction().run {
                setReorderingAllowed(true)
                setCustomAnimations(android.R.anim.fade_in, 0)
                replace(binding.fragmentContainerView.id, fragment, fragment::class.simpleName)
                // The tag set by replace is the class's simple name, so the entry name reads like
                // "FeedFragment:" followed by the feed id.
                addToBackStack("${fragment.tag}:$currentFeedId")
                commit()
            }

            if (backStackEntryCount == 1) {
                // The first entry is executed at once instead of waiting for the asynchronous
                // commit, so the root feed is in place before this call returns.
                executePendingTransactions()
            }
        }
    }

    // Shows the app bar on the main feed and hides it on any other feed
    fun updateAppBarLayout() {
        if (currentFeedId == defaultFeedId) {
            // The flag makes repeated calls do nothing until the feed type changes.
            if (appBarCollapsedState != true) {
                binding.appbar.run {
                    if (savedAppBarHeight > 0) {
                        layoutParams = (layoutParams as CoordinatorLayout.LayoutParams).apply {
                            height = savedAppBarHeight
                        }
                    }
                    setExpanded(!appBarCollapsed, false)
                }
                appBarCollapsedState = true
            }
        } else {
            if (appBarCollapsedState != false) {
                with(binding.appbar) {
                    // The height is saved before zeroing so it can be restored; an unmeasured view
                    // saves 0, and restoring is then skipped. Example: leaving the main feed with
                    // a 180 px bar saves 180 and sets 0; returning sets 180 again and expands
                    // unless appBarCollapsed is set.
                    savedAppBarHeight = measuredHeight
                    layoutParams = (layoutParams as CoordinatorLayout.LayoutParams).apply {
                        height = 0
                    }
                    setExpanded(false, false)
                }
                appBarCollapsedState = false
            }
        }
    }

    inner class CategoryAdapter(val items: ArrayList<ShoppingCategoryIcon>) :
        RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {
            /**
             * Holds no views; onBindViewHolder looks up the icon and label on every bind.
             */
            inner class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view)
            override fun getItemCount() = items.size

            override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
                // A position past the list end binds nothing.
                val item = items.getOrNull(position) ?: return
                val itemView = holder.itemView
                // Tracks which required view was not found; it moves to the label once the icon
                // exists, so the exception names the first missing view.
                var missingId = R.id.icon
                val icon = ViewBindings.findChildViewById<ImageView>(itemView, R.id.icon)
                if (icon != null) {
                    missingId = R.id.label
                    val label = ViewBindings.findChildViewById<TextView>(itemView, R.id.label)
                    if (label != null) {
                        val root = itemView as MaterialCardView
                        Glide.with(holder.itemView.context)
                            .load(
                                item.images.run {
                                    // Night mode is read from the system configuration, which
                                    // picks the dark or light icon.
                                    if (NightModeUtils.isNightMode(Resources.getSystem().configuration)) {
                                        iconDark
                                    } else {
                                        iconLight
                                    }
                                }
                            )
                            .into(icon)
                        label.text = item.name
                        // Clicks are debounced and handled with the adapter, the item, the holder
                        // and this host.
                        root.setDebouncedClickListener(
                            CategoryClickListener(this, item, holder, this@ShoppingPlusHostFragment)
                        )
                        // Returning here skips the exception reserved for a missing view.
                        return
                    }
                }
                val resourceName = itemView.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }

            /**
             * Inflated without attaching; the layout's root must be a MaterialCardView, since
             * onBindViewHolder casts it.
             */
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CategoryViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.category_nav_item_grid, parent, false)
            )
        }
}
