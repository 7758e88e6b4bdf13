/*
 * Hosts one shopping category: it takes the category id from the fragment arguments, starts a load
 * in the view model, and collects its ui state while the view is STARTED. Each loading, error,
 * success or theming state drives the shimmer, the error view and snackbar, the tabs and pagers,
 * or the toolbar, tab and status bar colors. On success it builds a tab list that backs both the
 * feed ViewPager2 and the header image ViewPager. PageChangeListener keeps the two pagers in step
 * and publishes tab analytics through analyticsSubject to the tracker bound in onCreate. The
 * search controller from the options menu switches the toolbar between the themed colors and the
 * default colorScheme.
 */
package com.velvera.android.home.shopping.categories

import com.velvera.android.home.quizhub.AppContainerProvider
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import app.bundle.BundleProperty
import com.velvera.android.R
import com.velvera.android.detail.common.view.BuzzFeedErrorView
import com.velvera.android.home.feed.FeedShimmerLoadingView
import com.velvera.android.home.shopping.categories.ShoppingCategoryHostFeedViewModel.ViewState
import com.velvera.android.home.shopping.categories.ShoppingCategoryHostFeedViewModel.ViewState.Theme
import com.velvera.android.home.shopping.categories.ShoppingCategoryHostFeedViewModel.ViewState.ComponentStyle.TabsStyle
import com.velvera.android.home.shopping.categories.ShoppingCategoryHostFeedViewModel.ViewState.ComponentStyle.ToolbarStyle
import com.velvera.common.analytics.data.ContextPageType
import com.velvera.common.analytics.data.ItemType
import com.velvera.common.analytics.data.UnitType
import com.velvera.common.analytics.subscriptions.ContextData
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.UnitData
import com.velvera.commonutils.isNightMode
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.connectivity.ConnectivityLiveData
import databinding.FragmentShoppingCategoryFeedHostBinding
import events.TabSelectedEvent
import extensions.postToView
import network.NoConnectivityException
import kotlinx.coroutines.launch
import shopping.CategoryTab
import events.EventRelay
import screen.ContextDataProvider
import search.ToolbarSearchController
import dalsarex.ImagePagerAdapter
import dalsarex.LoadFeedArgumentsAction
import dalsarex.OpenSettingsAction
import dalsarex.ShoppingCategoryLayoutListener
import dalsarex.ShoppingCategoryPagerAdapter
import shopping.ViewTouchListener
import app.player.ErrorSnackbar.showErrorSnackbar
import tabs.TabTitleStrategy
import app.analytics2.CalrolinSingletonTracker
import java.net.UnknownHostException
import kotlin.math.abs

/**
 * Also serves as the analytics context provider, reporting a feed page tagged with the category.
 */
class ShoppingCategoryHostFeedFragment :
    Fragment(R.layout.fragment_shopping_category_feed_host),
    ContextDataProvider {
    /**
     * Built by hand in onViewCreated and set back to null in onDestroyView, so it is non-null only
     * while a view exists.
     */
    private var _binding: FragmentShoppingCategoryFeedHostBinding? = null

    /**
     * Any read outside the view's lifetime throws IllegalArgumentException from requireNotNull;
     * the pager and layout callbacks depend on this as well.
     */
    val binding: FragmentShoppingCategoryFeedHostBinding
        get() = requireNotNull(_binding) {
            "$tag is only available after OnCreateView and before OnDestroyView"
        }

    val viewModel: ShoppingCategoryHostFeedViewModel by viewModels(factoryProducer = AppContainerProvider)
    /**
     * Null means the current view has no feed adapter yet; the SuccessState branch checks this
     * before building the adapter, mediator and tab listener.
     */
    private var pagerAdapter: ShoppingCategoryPagerAdapter? = null

    /**
     * Set to true by TabSelectionListener whenever the tab layout reports a selection, and cleared
     * in onPageSelected when a tab analytics event is published.
     */
    private var userSelectedTab = false

    /**
     * Holds the most recently shown error snackbar so the next error, a loading or theming state,
     * or onDestroyView can dismiss it.
     */
    var currentSnackbar: Snackbar? = null

    /**
     * Assigned in onViewCreated after the id has been normalized; categoryTag and the success
     * branch read it, so they must not run before that.
     */
    lateinit var feedArguments: FeedArguments

    /**
     * Default toolbar colors taken from theme resources, applied while search is open; lazy
     * because requireContext only works once the fragment is attached.
     */
    private val colorScheme: ToolbarStyle by lazy {
        ToolbarStyle(
            Theme(
                ContextCompat.getColor(requireContext(), R.color.color_background_nav),
                ContextCompat.getColor(requireContext(), R.color.color_text_primary),
                ContextCompat.getColor(requireContext(), R.color.color_text_secondary)
            )
        )
    }

    /**
     * Falls back to 400 ms when no context is available on first read; the result is cached after
     * that.
     */
    private val animationDuration: Long by lazy {
        val resources = this.context?.resources ?: return@lazy 400L
        resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()
    }

    /**
     * For example, categoryId "kitchen" gives "category:kitchen"; lazy, so the value read first
     * stays for the fragment's lifetime.
     */
    private val categoryTag: String by lazy {
        "category:${feedArguments.categoryId}"
    }

    /**
     * Events published here reach analyticsObserver, which wraps this relay.
     */
    private val analyticsSubject = EventRelay<Any>()
    private val analyticsObserver = CalrolinSingletonTracker(analyticsSubject)

    /**
     * Used both as the screen's analytics context and as the context attached to each tab-selected
     * event.
     */
    override fun getAnalyticsContext(): ContextData {
        return ContextData(ContextPageType.feed, categoryTag)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binding in onCreate ties the tracker to the fragment instance, not to each view.
        analyticsObserver.bind(this, null)
    }

    /**
     * Inflates the search menu onto the fragment toolbar and builds the search controller that
     * owns it.
     */
    override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater
    ) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.search_menu, menu)

        // A rebuilt menu replaces the last menu's controller, which stops observing this fragment
        // and closes its suggestions cursor.
        this.searchView?.let { lifecycle.removeObserver(it); it.onDestroy(this) }
        // Registered as a lifecycle observer so the controller follows this fragment's lifecycle
        // until it is replaced.
        val searchView =
            ToolbarSearchController(requireActivity(), binding.toolbar, menu, null).also {
                lifecycle.addObserver(it)
            }

        val searchQueryHint = this.getString(R.string.search_hint_shopping)
        searchView.applyQueryHint(searchQueryHint)

        // Lets opening and closing search swap the toolbar between the default scheme and the
        // themed colors.
        searchView.listener = SearchActionListener()
        // Stored so the next menu rebuild can retire it and applyToolbarColors can reach its menu.
        this.searchView = searchView
    }

    /**
     * The callback is unregistered before the binding is cleared because it reads the binding; the
     * isInitialized guard covers views that never reached a SuccessState.
     */
    override fun onDestroyView() {
        if (::pagerAdapterCallback.isInitialized) {
            binding.viewpager.unregisterOnPageChangeCallback(pagerAdapterCallback)
        }
        // The next view's pager gets its own adapter, mediator and tab listener.
        pagerAdapter = null
        // Passing null returns the status bar to a transparent color and night-mode-based icons
        // before the screen leaves.
        updateStatusBar(null)
        currentSnackbar?.dismiss()
        // Cleared only after every step above that uses the binding, and before super.
        this._binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Wraps the fragment's argument bundle; requireArguments throws if the fragment was
        // created without arguments.
        val arguments = FeedArguments(requireArguments())

        // A null id throws here, while a blank id passes this check and is turned into "" below.
        if (arguments.categoryId == null) {
            throw IllegalArgumentException("Cannot show ShoppingCategoryHostFeedFragment, missing required argument `id`")
        }

        // Normalizes the id: "beauty" becomes "beauty-personal-care", a blank value becomes "",
        // and any other value, such as "kitchen", is kept as is.
        val categoryId =
            arguments.categoryId
                ?.takeUnless(String::isBlank)
                ?.let { id -> if (id == "beauty") "beauty-personal-care" else id }
                ?: ""

        // Written back so the success lookup and categoryTag both see the normalized id.
        arguments.categoryId = categoryId

        this.feedArguments = arguments

        // Local lookup helper; a missing view throws NullPointerException naming the resource, for
        // example R.id.tabs.
        fun <T : View> findRequiredView(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: ".plus(view.resources.getResourceName(id))
                )

        val appbar = findRequiredView<AppBarLayout>(R.id.appbar)
        val disclaimer = findRequiredView<TextView>(R.id.disclaimer)
        val errorView = findRequiredView<BuzzFeedErrorView>(R.id.errorView)
        val imageViewPager = findRequiredView<ViewPager>(R.id.imageViewPager)
        val shimmerView = findRequiredView<FeedShimmerLoadingView>(R.id.shimmerView)
        val tabs = findRequiredView<TabLayout>(R.id.tabs)
        val toolbar = findRequiredView<Toolbar>(R.id.toolbar)
        val viewpager = findRequiredView<ViewPager2>(R.id.viewpager)
        // The root view is cast to CoordinatorLayout, so the layout root must be one or this
        // throws ClassCastException.
        this._binding =
            FragmentShoppingCategoryFeedHostBinding(
                view as CoordinatorLayout,
                appbar,
                disclaimer,
                errorView,
                imageViewPager,
                shimmerView,
                tabs,
                toolbar,
                viewpager
            )

        val connectivityLiveData = ConnectivityLiveData(requireContext())
        // On reconnect, the last arguments are reloaded only if the current state is an ErrorState
        // holding UnknownHostException or NoConnectivityException (the load failed offline) or
        // UnknownError (the view model's fallback, e.g. for a header image that did not load).
        connectivityLiveData.observe(viewLifecycleOwner) { isConnected ->
            if (isConnected) {
                // Holds whatever the current state is; the check below narrows it to ErrorState.
                val currentError = viewModel.uiState.value
                val lastArguments = viewModel.currentArguments
                if (currentError is ViewState.ErrorState &&
                    (currentError.exception is UnknownHostException || currentError.exception is NoConnectivityException ||
                        currentError.exception is UnknownError)
                ) {
                    // Reloads with the view model's remembered arguments, not feedArguments; when
                    // none are stored, nothing happens.
                    lastArguments?.let { viewModel.load(it) }
                }
            }
        }

        // Collection stops when the view drops below STARTED and restarts from the current state,
        // so collectState only runs while the binding exists.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect {
                    collectState(it)
                }
            }
        }
        // Called on every view creation, including when the fragment comes back from the back
        // stack with a new view.
        viewModel.load(feedArguments)
        // The host must be an AppCompatActivity; making the fragment toolbar the action bar puts
        // the title, up arrow and menu on it.
        val activity = activity as AppCompatActivity
        activity.setSupportActionBar(binding.toolbar)
        activity.supportActionBar?.apply {
            setDisplayShowTitleEnabled(true)
            setDisplayShowCustomEnabled(false)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * Handles four state kinds; any other state is ignored.
     */
    private fun collectState(state: ShoppingCategoryHostFeedViewModel.ViewState) {
        if (state == ShoppingCategoryHostFeedViewModel.ViewState.LoadingState) {
            val shimmerView = binding.shimmerView
            // The placeholder is inflated only into an empty container, so repeated LoadingStates
            // just show the shimmer again.
            if (shimmerView.shimmerContainer.childCount == 0) {
                val placeholder =
                    layoutInflater
                        .inflate(
                            R.layout.fragment_shopping_feed_host_placeholder,
                            shimmerView.shimmerContainer,
                            false
                        )
                shimmerView.shimmerContainer.addView(placeholder)
            }
            dismissErrorState()
            shimmerView.show()
        } else if (state is ShoppingCategoryHostFeedViewModel.ViewState.ErrorState) {
            // An error resets the screen: no title, default toolbar and status bar, faded
            // disclaimer, hidden tabs, and a visible error view.
            binding.shimmerView.hide()

            val activity = activity as AppCompatActivity

            activity.supportActionBar?.title = null
            bindColorScheme(null)
            fadeContent(false)

            binding.tabs.isGone = true
            binding.errorView.isVisible = true
            currentSnackbar?.dismiss()
            // Offline errors offer a settings action; anything else, including UnknownError,
            // offers a retry through LoadFeedArgumentsAction.
            val snackbar =
                if (state.exception is UnknownHostException || state.exception is NoConnectivityException) {
                    showErrorSnackbar(
                        binding.errorView,
                        com.velvera.android.detail.page.R.string.error_snackbar_no_connection,
                        com.velvera.android.detail.page.R.string.error_snackbar_settings,
                        OpenSettingsAction(this)
                    )
                } else {
                    showErrorSnackbar(
                        binding.errorView,
                        com.velvera.android.detail.page.R.string.error_snackbar_unknown_error,
                        com.velvera.android.detail.page.R.string.error_snackbar_try_again,
                        LoadFeedArgumentsAction(this)
                    )
                }
            snackbar.show()
            currentSnackbar = snackbar
        } else if (state is ShoppingCategoryHostFeedViewModel.ViewState.SuccessState) {
            // The normalized id must match a returned category, or this throws
            // IllegalArgumentException.
            val requestedId = feedArguments.categoryId
            val category =
                state.categories.firstOrNull { it.id == requestedId }
                    ?: throw IllegalArgumentException(
                        "Cannot find category by id: ${feedArguments.categoryId}"
                    )

            val activity = activity as AppCompatActivity

            activity.supportActionBar?.title = category.name
            val categoryName = category.name
            val images = category.images
            val categoryId = category.id
            val categoryHeaderImage = images.header
            val categoryTabs = ArrayList<CategoryTab>()

            // With no subcategories there is one tab whose flag comes from the arguments (null
            // counts as false); "kitchen" also gets a single tab, flagged true; otherwise an "All"
            // tab comes first, then one tab per subcategory, so three subcategories give four
            // tabs.
            val subcategories = category.categories
            if (subcategories.isEmpty()) {
                val isSubcategory = feedArguments.isSubcategory == true
                categoryTabs += CategoryTab(categoryId, categoryName, categoryHeaderImage, isSubcategory)
            } else if (categoryId == "kitchen") {
                categoryTabs += CategoryTab(categoryId, categoryName, categoryHeaderImage, true)
            } else {
                categoryTabs +=
                    CategoryTab(
                        categoryId,
                        getString(R.string.shopping_category_all_tab),
                        categoryHeaderImage,
                        false
                    )

                categoryTabs +=
                    subcategories
                        .map { CategoryTab(it.id, it.name, it.images.header, true) }
            }

            // Tabs without a header image add no page, so the image pager has as many pages as
            // there are tabs with images.
            val pagerTitles = categoryTabs.mapNotNullTo(ArrayList(), CategoryTab::image)
            val categoryPagerAdapter = CategoryPagerAdapter(pagerTitles)
            val categoryPager = binding.imageViewPager
            categoryPager.adapter = categoryPagerAdapter
            // A limit equal to the page count keeps every header image page alive.
            categoryPager.offscreenPageLimit = pagerTitles.size
            categoryPager.setOnTouchListener(ViewTouchListener(0))

            // The adapter, mediator and tab listener are created only for the view's first
            // SuccessState. Later success states reuse them.
            if (pagerAdapter == null) {
                pagerAdapter = ShoppingCategoryPagerAdapter(categoryTabs, this)
                val feedPager = binding.viewpager
                feedPager.adapter = pagerAdapter
                // A limit equal to the tab count keeps every feed page alive.
                feedPager.offscreenPageLimit = categoryTabs.size

                // TabTitleStrategy supplies tab titles from the same list that backs the pager.
                TabLayoutMediator(binding.tabs, binding.viewpager, TabTitleStrategy(categoryTabs)).attach()
                binding.tabs.addOnTabSelectedListener(TabSelectionListener())
            }

            // Stored in a field so onDestroyView can unregister it.
            pagerAdapterCallback = PageChangeListener(categoryTabs)
            binding.viewpager.registerOnPageChangeCallback(pagerAdapterCallback)

            // Every success state reports the first tab to the view model, whichever page is
            // showing.
            viewModel.onCategorySelected(categoryTabs[0])

            // A single tab, for example a category with no subcategories, hides the tab strip.
            binding.tabs.isGone = categoryTabs.size <= 1
        } else if (state is ShoppingCategoryHostFeedViewModel.ViewState.ThemingState) {
            // Styles are applied directly only when the view is laid out with no layout pending;
            // otherwise they are passed to a ShoppingCategoryLayoutListener added to the view.
            val styles = state.styles
            view?.let { fragmentView ->
                if (ViewCompat.isLaidOut(fragmentView) && !fragmentView.isLayoutRequested) {
                    dismissErrorState()
                    binding.shimmerView.hide()
                    // Styles are applied in list order, so a later style of the same type
                    // overrides an earlier one.
                    styles.forEach { style ->
                        when (style) {
                            is ToolbarStyle -> bindColorScheme(style)
                            is TabsStyle -> applyTabColors(style)
                        }
                    }
                    fadeContent(true)
                } else {
                    fragmentView.addOnLayoutChangeListener(
                        ShoppingCategoryLayoutListener(this, styles)
                    )
                }
            }
        }
    }
    /**
     * Assigned in the success branch; onDestroyView checks isInitialized before using it.
     */
    private lateinit var pagerAdapterCallback: PageChangeListener
    /**
     * Null until onCreateOptionsMenu runs.
     */
    private var searchView: ToolbarSearchController? = null

    /**
     * A null style does nothing. Bar and title colors are set right away, while the icons, tinted
     * with the title color, are installed on the view's next layout pass.
     */
    fun applyToolbarColors(style: ToolbarStyle?) {
        style ?: return
        binding.toolbar.setBackgroundColor(style.backgroundColor)
        binding.toolbar.setTitleTextColor(style.titleTextColor)

        val backIcon =
            AppCompatResources.getDrawable(requireContext(), R.drawable.back_button)?.let {
                DrawableCompat.wrap(it).apply { setTint(style.titleTextColor) }
            }

        val searchIcon =
            AppCompatResources
                .getDrawable(requireContext(), R.drawable.ic_search_text_color)
                ?.let {
                    DrawableCompat.wrap(it).apply { setTint(style.titleTextColor) }
                }

        view?.addOnLayoutChangeListener(
            object : View.OnLayoutChangeListener {
                @Suppress("LongParameterList")
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removes itself first, so each call installs the icons once.
                    v.removeOnLayoutChangeListener(this)
                    backIcon?.let { backIcon ->
                        val actionBar = activity as? AppCompatActivity
                        actionBar?.supportActionBar?.setHomeAsUpIndicator(backIcon)
                    }

                    // If the menu has not been created yet, the search icon is not applied.
                    searchIcon?.let { searchIcon ->
                        searchView?.let { controller ->
                            controller.menu
                                .findItem(R.id.menu_search)
                                .setIcon(searchIcon)
                            controller.searchView.invalidate()
                        }
                    }
                }
            }
        )
    }

    /**
     * Selected tab text and the indicator share one color.
     */
    fun applyTabColors(tabsStyle: TabsStyle) {
        binding.tabs.setBackgroundColor(tabsStyle.backgroundColor)
        binding.tabs.setTabTextColors(
            tabsStyle.textStateSelectedColor,
            tabsStyle.textStateUnselectedColor
        )
        binding.tabs.setSelectedTabIndicatorColor(tabsStyle.textStateSelectedColor)
    }

    /**
     * Only alpha is animated; visibility is left as it is, so a faded disclaimer still takes up
     * layout space.
     */
    fun fadeContent(show: Boolean) {
        binding.disclaimer.animate().run {
            duration = animationDuration
            alpha(if (show) 1f else 0f)
            start()
        }
    }

    /**
     * With null, colors are left as they are, but the status bar is reset, the up navigation is
     * wired and the app bar is shown. A style also expands the app bar with animation through
     * postToView.
     */
    fun bindColorScheme(toolbarColors: ShoppingCategoryHostFeedViewModel.ViewState.ComponentStyle.ToolbarStyle?) {
        val isStyleInitiallyAdded = toolbarColors != null
        toolbarColors?.let { applyToolbarColors(it) }
        updateStatusBar(toolbarColors)

        // Set again on every call; up navigation goes through the NavController.
        binding.toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }

        binding.appbar.isVisible = true
        if (isStyleInitiallyAdded) {
            postToView {
                binding.appbar.setExpanded(true, true)
            }
        }
    }

    /**
     * Hides the error view and closes any error snackbar; loading and theming states call this.
     */
    fun dismissErrorState() {
        binding.errorView.hide()
        currentSnackbar?.dismiss()
    }

    /**
     * Without a style, the icon appearance follows night mode and the status bar is transparent.
     * White background: black contrast 21, white 1, gap 20/11 ≈ 1.8 above 0.2, so icons are dark.
     * When the two contrasts are within 20%, a dark title color selects dark icons.
     */
    fun updateStatusBar(toolbarColors: ShoppingCategoryHostFeedViewModel.ViewState.ComponentStyle.ToolbarStyle?) {
        this.activity?.window?.let { window ->

            val windowInsets = WindowInsetsControllerCompat(window, window.decorView)
            var isLightStatusBar = !isNightMode(resources.configuration)
            if (toolbarColors != null) {
                val backgroundColor = toolbarColors.backgroundColor
                val whiteContrast = ColorUtils.calculateContrast(Color.WHITE, backgroundColor)
                val blackContrast = ColorUtils.calculateContrast(Color.BLACK, backgroundColor)
                // When white and black contrast about equally, decide by the title color drawn over the background
                isLightStatusBar =
                    if (abs(blackContrast - whiteContrast) / ((blackContrast + whiteContrast) / 2) < 0.2) {
                        val composite =
                            ColorUtils.compositeColors(toolbarColors.titleTextColor, backgroundColor)
                        ColorUtils.calculateContrast(Color.WHITE, composite) >
                            ColorUtils.calculateContrast(Color.BLACK, composite)
                    } else {
                        blackContrast > whiteContrast
                    }
            }
            windowInsets.isAppearanceLightStatusBars = isLightStatusBar

            // Needed for the statusBarColor assignment below to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = toolbarColors?.backgroundColor ?: Color.TRANSPARENT
        }
    }

    inner class SearchActionListener :
        ToolbarSearchController.SearchVisibilityListener {
        /**
         * Themed colors are restored only when the current state is ThemingState; a ThemingState
         * without a ToolbarStyle resets only the status bar.
         */
        override fun onDismiss() {
            val uiState = viewModel.uiState.value
            if (uiState is ShoppingCategoryHostFeedViewModel.ViewState.ThemingState) {
                val styles = uiState.styles
                val toolbarColors = styles.firstOrNull { it is ToolbarStyle } as? ToolbarStyle
                toolbarColors?.let(::applyToolbarColors)
                updateStatusBar(toolbarColors)
            }
        }

        /**
         * The default scheme gives the search field standard colors and the status bar its default
         * look.
         */
        override fun onShow() {
            applyToolbarColors(colorScheme)
            updateStatusBar(null)
        }
    }

    /**
     * Properties are kept in the wrapped bundle through BundleProperty delegation; the default is
     * an empty bundle.
     */
    class FeedArguments(
        val bundle: Bundle = Bundle()
    ) : BundleProperty(bundle) {
        var categoryId: String? by bundle

        var isSubcategory: Boolean? by bundle
    }

    inner class PageChangeListener(
        private val categories: List<CategoryTab>
    ) : ViewPager2.OnPageChangeCallback() {
        /**
         * Tracks whether the feed pager is idle, dragging or settling.
         */
        private var scrollState = ViewPager2.SCROLL_STATE_IDLE

        /**
         * When scrolling ends, the image pager jumps to the feed pager's page without animation.
         */
        override fun onPageScrollStateChanged(state: Int) {
            scrollState = state
            if (scrollState == ViewPager2.SCROLL_STATE_IDLE) {
                val feedPosition = binding.viewpager.currentItem
                binding.imageViewPager.setCurrentItem(feedPosition, false)
            }
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            // Ignore this callback while the pager is idle.
            if (scrollState == ViewPager2.SCROLL_STATE_IDLE) {
                return
            }

            // The ViewPager2's first child is its internal RecyclerView. Its horizontal offset in
            // pixels is copied to the image pager, so with 1080-pixel pages, halfway from page 1
            // to page 2 scrolls the header to x = 1620.
            val feedPager2 = binding.viewpager
            val recycler = feedPager2.getChildAt(0) as RecyclerView
            val imagePager = binding.imageViewPager

            imagePager.scrollTo(recycler.computeHorizontalScrollOffset(), 0)
        }

        override fun onPageSelected(position: Int) {
            // The position indexes the tab list built in the same success state as this callback.
            val categoryTab = categories[position]

            viewModel.onCategorySelected(categoryTab)

            // Publishes only after a reported tab selection while resumed. For tab "kitchen" the
            // event carries the unit "category:kitchen" and the button item "kitchen".
            if (userSelectedTab && isResumed) {
                userSelectedTab = false

                val tabName = categoryTab.id
                val event = TabSelectedEvent(tabName)
                event.add(getAnalyticsContext())
                event.add(UnitData(UnitType.nav, "category:$tabName"))
                event.add(ItemData(ItemType.button, tabName))
                analyticsSubject.publish(event)
            }
        }
    }

    /**
     * The page count is the number of image entries; the other behavior comes from
     * ImagePagerAdapter.
     */
    inner class CategoryPagerAdapter(
        val titles: ArrayList<String>
    ) : ImagePagerAdapter() {
        override fun getCount(): Int = titles.size
    }

    /**
     * Only a selection matters; reselecting or unselecting a tab does nothing.
     */
    inner class TabSelectionListener : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab) = Unit

        override fun onTabUnselected(tab: TabLayout.Tab) = Unit

        override fun onTabSelected(tab: TabLayout.Tab) {
            userSelectedTab = true
        }
    }
}
