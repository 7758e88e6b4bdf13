/*
 * Shows one feed as a two-column RecyclerView, picked by the list kind in the fragment's FeedArgs,
 * and publishes its analytics. onCreate reads the arguments, starts loading in the fragment's
 * FeedViewModel unless items are already there, and sets up screen tracking and the quick-action
 * sheet. onViewCreated connects every cell presenter to its handler and routes the presenter event
 * streams into eventSubject. Most of those streams first pass through decorateFeedMessage, which
 * attaches the lazily built contextData and fixes item positions. Impressions gather in a
 * RecyclerImpressionTracker; flushImpressions and sendFeedViewEvent publish them, driven by pause,
 * resume and the visibility callbacks of ScreenLifecycleObserver.
 */
package com.velvera.android.home.feed

import app.feed.ListPresenterDiffAdapter
import ads.AdQueueManager
import app.feed.impression.ContentItemPositions
import com.velvera.android.home.host.shopping.toFeedConfig
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Bundle
import android.provider.Settings
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvera.android.AppContainer as AppGraph
import com.velvera.android.R
import com.velvera.android.home.BuzzFeedMainActivity
import com.velvera.android.home.Signin
import com.velvera.android.home.UserProfile
import com.velvera.android.signin.SignInActivity
import com.velvera.android.userprofile.UserProfileActivity
import com.velvera.common.analytics.data.ContextPageType
import com.velvera.common.analytics.data.ItemType
import com.velvera.common.analytics.data.CalrolinProperties
import com.velvera.common.analytics.data.UnitType
import com.velvera.common.analytics.subscriptions.ContextData
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.ScreenInfo
import com.velvera.common.analytics.subscriptions.UnitData
import com.velvera.common.ui.FragmentVisibilityTracker
import app.navigation.NavigationListener as NavigationController
import com.velvera.common.ui.navigation.Route
import app.navigation.ToggleState
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import app.connectivity.ConnectivityLiveData
import app.viewbinding.FeedFragmentBinding
import app.viewbinding.QuickActionMenuBinding
import app.settings.Edition as AppDivision
import events.EventAggregator
import app.feed4.LoadStateLambda as BookmarkChangeConsumer
import app.feed4.FeedArgs
import app.feed4.FeedCardClickListener
import app.feed4.FeedCellClickHandler
import app.feed4.FeedUrlHandler
import app.feed4.WishlistToggleLambda
import app.feed4.FeedCellFactory2 as FeedCellFactory
import app.ads.NativeAdAdapter
import app.cells.MyCommentsAdapter
import app.feed.cells.HorizontalFeedCellPresenter
import com.velvera.android.feed.cells.IcymiPackageCellDelegate2
import com.velvera.android.feed.cells.PackageCell
import com.velvera.android.feed.cells.PackageGridCellDelegate
import com.velvera.android.feed.cells.QcuCellDelegate
import com.velvera.android.feed.cells.ShoppingPrefAdapter
import com.velvera.android.feed.cells.SplashCellDelegate
import com.velvera.android.feed.cells.StickerCarouselDelegate
import com.velvera.android.feed.cells.TrendingCarouselDelegate
import com.velvera.android.feed.cells.TrendingCellDelegate
import com.velvera.android.feed.cells.VideoCellDelegate
import com.velvera.android.feed.cells.WishlistCell
import app.feed4.FeedIntentLauncher
import app.feed4.FeedDiffCallback
import app.feed4.FeedFragmentHolder
import app.feed4.FeedFragmentHolderB
import app.feed4.FeedFragmentHolderC
import app.feed4.FeedFragmentViewListener
import app.feed4.FeedFragmentCellListener
import app.feed4.FeedImpressionHandler
import app.feed4.FeedLinkCallback
import app.feed4.FeedListObserver
import feed.FeedScrollManager
import app.feed4.FeedSpanSizeLookup
import app.feed4.FeedViewModel
import com.velvera.android.home.quizhub.AppContainerProvider
import app.feed4.FeedLoadingStateHandler as LoadStateObserver
import app.feed4.FeedActionHandler2 as ProductPackageEventMapper
import app.feed4.SubscribeToViewModelCollector
import app.feed4.bookmark
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.asFlow
import app.feed4.RecyclerFragmentPair
import app.feed4.SearchItemClickHandler
import app.feed4.FeedArgs2 as SearchParams
import app.feed4.ShoppingCollectionClickHandler
import app.feed4.ShoppingPreferenceChanged
import app.feed4.VideoCellClickHandler
import app.feed4.WishListDividerDecoration
import app.feed4.WishlistStateLambda as WishlistChangeConsumer
import feedkind.hasUserKind
import app.urls.buildPathWithDefault as screenName
import app.tabs.FeedType as FeedCategory
import app.tabs.ListKind
import app.tabs.TabConfigs.giftGuideTabs as giftGuideFeeds
import app.tabs.TabConfigs.homeKinds as homeFeeds
import app.tabs.TabConfigs.quizKinds as quizFeeds
import app.tabs.TabConfigs.shoppingKinds as shoppingFeeds
import app.tabs.TabConfigs.homeTabs as tabCategories
import app.experiments2.SearchHintFeatureToggle
import app.experiments.ShoppingExperiment
import app.ui.holder.ItemViewHolder
import app.feed.impression.CompositeTracker as CompositeImpressionConfig
import app.feed.impression.ItemIdResolver
import app.feed.impression.ItemImpressionProvider
import app.feed.impression.RecyclerImpressionTracker
import app.analytics2.CalrolinScreenTracker as ScreenViewTracker
import detail.BuzzFeedDetailModule
import app.analytics2.SearchShoppingState
import app.analytics2.ShoppingImpressionConfig
import app.analytics2.TrackedImpressionsFragmentCallbacks
import kotlinx.coroutines.launch
import locale.LocaleProvider
import logging.Logger as AppLog
import app.payloads.FlagIdPayload as PageData
import app.analytics.tracking.trackPageView
import calrolin.FeedPageViewEvent
import calrolin.ImpressionsEvent
import calrolin.ItemPositionEvent
import app.payloads.IdFlagPayload
import app.payloads.PayloadRegistry
import app.payloads.ToggleIdPayload
import calrolin.UiEvent
import app.solsatix.SolsaTixManager
import userprefs.DismissedGamesTooltip
import userprefs.ShowMoreShoppingTooltip
import userprefs.ShowShoppingCellTooltip
import app.player.ErrorSnackbar.showErrorSnackbar as makeErrorSnackbar
import app.network3.ErrorState
import com.skydoves.balloon.Balloon as Tooltip
import app.feed4.gamesTooltipConfig
import app.impression.CalrolinImpressionTracker as ImpressionTracker
import calrolin.ImpressionListData
import app.ui3.scrollToTopAnimated as scrollToTop
import app.ui3.setDebouncedClickListener as setOnDebouncedClickListener
import com.velvera.android.detail.page.R as DetailPageR
import events.EventObserver

/**
 * Of the three ToggleState answers, only isSelected does any work; the other two always return
 * false.
 */
class FeedFragment : Fragment(), ToggleState {
    /**
     * viewModels keeps the FeedViewModel for the fragment's lifetime and across recreation, and
     * AppContainerProvider supplies its factory; it is first created when the viewModel getter is
     * read.
     */
    private val viewModelDelegate: Lazy<FeedViewModel> = viewModels(factoryProducer = AppContainerProvider)
    lateinit var shouldShowShoppingCellPref: ShowShoppingCellTooltip
    lateinit var showMoreShoppingItemsPref: ShowMoreShoppingTooltip
    /**
     * Copied from feedArguments.listKind in onCreate and null until then; screen names, page type
     * and impression setup read this copy.
     */
    var feedType: ListKind? = null
    /**
     * Created in onCreate and added to the fragment lifecycle, so its visibility callbacks drive
     * page views and impression flushes.
     */
    private lateinit var screenLifeCycleObserver: ScreenLifecycleObserver
    /**
     * Attached to the list and view model in onViewCreated and detached in onDestroyView, so it
     * lives with the view, not the fragment.
     */
    private val recyclerViewBinder: SolsaTixManager = SolsaTixManager()


    override fun isEnabled(): Boolean = false

    /**
     * Reads binding, so it may only be called after onCreateView. When the list is scrolled, it
     * animates back to the top and returns true; when the list is already at offset 0, it does
     * nothing and returns false.
     */
    override fun isSelected(): Boolean {
        if (binding.recyclerView.computeVerticalScrollOffset() != 0) {
            binding.recyclerView.scrollToTop()
            return true
        } else return false
    }

    override fun isChecked(): Boolean = false

    val viewModel: FeedViewModel
        get() = viewModelDelegate.value

    /**
     * Built and shown in onResume, then dismissed and cleared in onDestroyView so the next resume
     * can create a new one.
     */
    var gamesTooltip: Tooltip? = null
    lateinit var dismissedGamesTooltipSharedPref: DismissedGamesTooltip

    lateinit var binding: FeedFragmentBinding
    lateinit var feedArguments: FeedArgs
    // Set for feeds shown as one of several tabs and for user feeds: impressions are flushed on pause
    // and the page view is sent again when the fragment resumes.
    private var shouldReloadOnPause = false

    /**
     * Locale string set in onCreate and passed into every screen name built for this feed.
     */
    lateinit var userLocale: String

    /**
     * Null until onViewCreated. Both position-fixing paths skip their rewrite while it is null, so
     * events that arrive earlier keep their raw positions.
     */
    var feedAdapter: ListPresenterDiffAdapter? = null
    /**
     * Holds the snackbar on screen so the next error, hideErrorState or onDestroy can dismiss it.
     */
    private var errorSnackbar: Snackbar? = null

    /**
     * Inflated once in onCreate together with the dialog below; showQuickActionSheet reuses both
     * and sets new click listeners on every call.
     */
    internal lateinit var bottomSheetBinding: QuickActionMenuBinding
    internal lateinit var bottomSheet: BottomSheetDialog

    /** Tracks item impressions in the feed list. */
    private var impressionTracker: RecyclerImpressionTracker? = null

    /**
     * Cell event streams are merged into this aggregator in onViewCreated. eventStream is where
     * analyticsTracker listens and where this fragment publishes its own events.
     */
    val eventSubject = EventAggregator<Any>()
    val eventStream = eventSubject.subject

    /**
     * Built when the fragment is constructed. The AppGraph instance must exist by then, and
     * BuzzFeedDetailModule.instance must be non-null, or the !! throws.
     */
    private val analyticsTracker = ScreenViewTracker(
        eventStream,
        AppGraph.getInstance().analytics.calrolinV3Client,
        BuzzFeedDetailModule.instance!!.dependencies.screenViewTracker)

    /**
     * Runs once on first read and is cached after that, so the page id stays fixed for the
     * fragment's life. If it is read before onCreate, it parses feedArguments itself. Page id
     * rules: user feeds use the signed-in user id; search feeds use an explicit override or an id
     * built from the prefix and the query; all other feeds use the list kind id. A null id falls
     * back to the list kind id.
     */
    private val contextDataDelegate: Lazy<ContextData> = lazy {
        if (!::feedArguments.isInitialized) feedArguments = FeedArgs(requireNotNull(arguments))
        val pageId = when {
            feedArguments.listKind.hasUserKind() -> {
                // Requires a token state with a user in the replay cache; otherwise the !! throws
                // when a user feed first reads contextData.
                viewModel.authRepository.tokenStateView.replayCache.firstOrNull()!!.user!!.userId
            }
            isSearchFeed() -> when {
                isSearchFeed() -> {
                    // Both values are lazy, so the query and prefix are read only when the branch
                    // that builds the id needs them.
                    val searchTerm by lazy { SearchParams(feedArguments.listKind?.args).query }
                    val prefix by lazy { feedArguments.listKind?.id }
                    when {
                        // With the override flag set, the id stored under KEY_CONTEXT_ID is used
                        // as is; if that string is missing, the null falls through to the list
                        // kind id further down.
                        feedArguments.bundle.getBoolean("KEY_CONTEXT_ID_OVERRIDE", false) ->
                            feedArguments.bundle.getString("KEY_CONTEXT_ID")
                        // Example: with list kind id "x" and search term "shoes", a shopping
                        // search gets "x:commerce:shoes" and a plain search gets "x:shoes".
                        isShoppingFeed() -> "$prefix:commerce:$searchTerm"
                        else -> "$prefix:$searchTerm"
                    }
                }
                else -> null
            }
            else -> feedArguments.listKind?.id
        }
        // Decided from feedType, which is assigned in onCreate, not from feedArguments.
        val pageType = when {
            feedType.hasUserKind() -> ContextPageType.user
            else -> ContextPageType.feed
        }
        ContextData(pageType, pageId ?: (feedArguments.listKind?.id ?: ""))
    }

    val contextData: ContextData by contextDataDelegate

    /**
     * For shopping results in a search feed, the item position is corrected the same way the view
     * holders correct it, so the event carries the same context as the view holder.
     */
    private fun applyShoppingTracking(message: Any): Any {
        // Only PayloadRegistry messages can carry context, so any other message passes through
        // unchanged.
        if (message !is PayloadRegistry) return message

        // Acts only on toggle payloads and item-position events, and only in a search feed that is
        // also a shopping feed; any other combination is returned untouched.
        if ((message is ToggleIdPayload || message is ItemPositionEvent) && isSearchFeed() && isShoppingFeed()) {
            // Without an adapter the message gets no context or unit, because the position lookup
            // needs the adapter's list.
            feedAdapter?.let {
                message.add(contextData)
                message.add(UnitData.DEFAULT)
                message.get(ItemData::class.java)?.apply {
                    // Replaces the position with the index SearchShoppingState finds for this
                    // contentId in the adapter's current list.
                    positionInUnit = SearchShoppingState.indexOfContent(it, contentId)
                }
            }
        }
        return message
    }

    /**
     * Adds this feed's analytics context to a cell event before it is published. Search-shopping
     * feeds take the applyShoppingTracking path. Elsewhere, only IdFlagPayload messages change:
     * the impression is recorded, context and the default unit are added, and for enabled payloads
     * the position within the unit is recomputed. Every other message is returned as it came.
     */
    fun decorateFeedMessage(message: Any): Any {
        return if (isSearchFeed() && isShoppingFeed()) applyShoppingTracking(message) else {
            when (message) {
                is IdFlagPayload -> {
                    val itemData = message.get(ItemData::class.java)
                    if (itemData != null) {
                        // positionInUnit is preferred; position is used only when positionInUnit
                        // is null.
                        val position = itemData.positionInUnit ?: itemData.position
                        // The impression is recorded with the position from before the rewrite
                        // below, so the tracker sees the raw value.
                        impressionTracker?.recordImpression(position)
                        message.add(contextData)
                        message.add(UnitData.DEFAULT)

                        // The rewrite needs both an adapter and an enabled payload; disabled
                        // payloads keep their original positionInUnit.
                        if (feedAdapter != null && message.enabled) {
                            message.get(ItemData::class.java)?.apply {
                                positionInUnit = ContentItemPositions.indexOf(feedAdapter!!, position)
                            }
                        }
                    } else AppLog.error("Message missing ItemData.positionInUnit")
                    message
                }
                else -> message
            }
        }
    }

    /**
     * Decorates the QCU relay events in place. The unit is a feed unit carrying the page id, not
     * the default unit, and positionInUnit becomes the raw event position; for example, an event
     * at position 5 gets positionInUnit 5 once an adapter exists.
     */
    private fun trackItemPosition(message: Any) {
        if (message is ItemPositionEvent) {
            impressionTracker?.recordImpression(message.position)
            message.add(contextData)
            message.add(UnitData(UnitType.feed, contextData.pageId))
            if (feedAdapter != null) {
                message.get(ItemData::class.java)?.apply {
                    positionInUnit = message.position
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireNotNull throws if the fragment was created without an arguments bundle.
        feedArguments = FeedArgs(requireNotNull(arguments))

        val viewModel = viewModel
        val args = feedArguments
        // A view model that already holds items keeps them, so loading, repository subscriptions
        // and ad setup are skipped; the screen and tracking setup below still run on every
        // onCreate.
        if (viewModel.getItemsLiveData().value != null) {
            AppLog.debug("Initial content load has already completed. Nothing to do.")
        } else {
            // pageKey must be set before the ad configuration and loadForSection read it.
            viewModel.pageKey = args
            // Only the bookmarks and wishlist feeds subscribe to their repository changes, and the
            // subscription is kept in viewModel.disposable.
            when (args.listKind?.id) {
                ListKind.BOOKMARKS.id -> viewModel.disposable =
                    viewModel.bookmarkRepository.results.e(EventObserver(BookmarkChangeConsumer(viewModel)))
                ListKind.WISHLIST.id -> viewModel.disposable =
                    viewModel.wishlistRepository.state.e(EventObserver(WishlistChangeConsumer(viewModel)))
            }
            // Source tag sent with the feed requests.
            viewModel.sourceUrl = when (args.listKind) {
                ListKind.HOME -> "bf-hf"
                ListKind.SHOPPING, ListKind.GIFT_GUIDE -> "bf-sf"
                ListKind.SEARCH -> "bf-sr"
                ListKind.RECENTLY_VIEWED -> "bf-rv"
                else -> null
            }
            // A list kind that maps to no feed configuration gets no ad loader.
            val adTarget = viewModel.pageKey?.listKind?.toFeedConfig()
            if (adTarget != null) {
                val adLoader = viewModel.adQueue
                // A loader that has already started is kept; a missing or unstarted one is
                // replaced by a new AdQueueManager for this target.
                if (adLoader.loader?.started != true) {
                    adLoader.loader = AdQueueManager(adTarget, adLoader.repository)
                }
            }
            // Loading starts only after the source tag and ad loader are in place.
            viewModel.loadForSection(viewModel.pageKey?.listKind)
        }

        this.feedType = feedArguments.listKind
        userLocale = LocaleProvider(requireContext()).get()

        val division = AppDivision.current(requireContext())

        // Gathers the list kinds of every tab category that has more than one kind. For example, a
        // home category with three kinds adds all three, while one with a single kind adds none.
        val buckets = ArrayList<ListKind>()
        for (category in tabCategories(division)) {
            when (category.type) {
                "HOME" -> if (homeFeeds(division).size > 1) buckets.addAll(homeFeeds(division))
                "QUIZ" -> if (quizFeeds(division).size > 1) buckets.addAll(quizFeeds(division))
                "GAMES" -> {
                    val gamesFeeds = if (division == AppDivision.UNITED_STATES) listOf(ListKind.GAMES) else emptyList()
                    if (gamesFeeds.size > 1) buckets.addAll(gamesFeeds)
                }
                "SHOPPING" -> if (shoppingFeeds(division).size > 1) buckets.addAll(shoppingFeeds(division))
                "GIFT_GUIDE" -> if (giftGuideFeeds(division).size > 1) buckets.addAll(giftGuideFeeds(division))
            }
        }

        // True when this feed belongs to one of those multi-kind categories, or when it is a user
        // feed.
        shouldReloadOnPause = buckets.contains(this.feedType) || feedType.hasUserKind()

        shouldShowShoppingCellPref = ShowShoppingCellTooltip(requireContext())
        showMoreShoppingItemsPref = ShowMoreShoppingTooltip(requireContext())
        dismissedGamesTooltipSharedPref = DismissedGamesTooltip(requireContext())

        // The screen name depends on the current value of the show-more-shopping preference, which
        // is read once here.
        val feedName = screenName(feedType, userLocale, showMoreShoppingItemsPref.value, 0)

        val screenInfo = ScreenInfo(feedName, CalrolinProperties.ScreenType.feed, null, null, null)
        // Binds the tracker to this fragment with the screen info, so its screen views carry this
        // feed's name.
        analyticsTracker.bind(this@FeedFragment, screenInfo)
        // Initialize the screen lifecycle observer
        screenLifeCycleObserver = ScreenLifecycleObserver(this)
        lifecycle.addObserver(screenLifeCycleObserver)

        requireContext().getSharedPreferences("tooltip_preference_key", Context.MODE_PRIVATE)

        // The quick-action menu is inflated with the fragment's layoutInflater and placed into a
        // BottomSheetDialog built on the host activity.
        bottomSheetBinding = QuickActionMenuBinding.inflate(layoutInflater)
        bottomSheet = BottomSheetDialog(requireActivity()).also {
            it.setContentView(bottomSheetBinding.root)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // binding is assigned only here; every method that touches views depends on this having
        // run first.
        binding = FeedFragmentBinding.inflate(inflater, container)
        return binding.root
    }

    /**
     * Hides the error view and dismisses and forgets the current snackbar.
     */
    fun hideErrorState() {
        binding.errorView.hide()
        errorSnackbar?.dismiss()
        errorSnackbar = null
    }

    /**
     * Dismisses the current error snackbar and shows the one for [error], if any.
     */
    private fun showErrorSnackbar(error: ErrorState) {
        errorSnackbar?.dismiss()
        // NONE shows nothing and leaves errorSnackbar null. NO_CONNECTION offers a button that
        // opens the wireless settings, and UNKNOWN offers one that resets the view model.
        val snackbar = when (error) {
            ErrorState.NONE -> {
                errorSnackbar?.dismiss()
                null
            }
            ErrorState.NO_CONNECTION -> makeErrorSnackbar(
                binding.errorView,
                DetailPageR.string.error_snackbar_no_connection,
                DetailPageR.string.error_snackbar_settings
            ) {
                startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
            }
            ErrorState.UNKNOWN -> makeErrorSnackbar(
                binding.errorView,
                DetailPageR.string.error_snackbar_unknown_error,
                DetailPageR.string.error_snackbar_try_again
            ) {
                viewModel.reset()
            }
        }
        snackbar?.show()
        // Stored so the next call, hideErrorState or onDestroy can dismiss it.
        errorSnackbar = snackbar
    }

    /**
     * Shows the paging loader, hides the empty view, clears any error and keeps the list visible.
     */
    fun showLoadingState() {
        binding.loadingPaging.show()
        binding.emptyView.hide()
        hideErrorState()
        binding.recyclerView.visibility = View.VISIBLE
    }

    /**
     * Records a quick_action UI event, opens the shared sheet and refreshes the bookmark state for
     * buzzId. Because the listeners are set again on each call, they always use the latest title
     * and link. The bookmark runs in the view model's scope, so it continues after the sheet is
     * dismissed.
     */
    fun showQuickActionSheet(buzzId: String, title: String, link: String?) {
        trackQuickAction("quick_action")
        bottomSheet.show()
        viewModel.eventTracker.updateBookmarkState(buzzId)
        bottomSheetBinding.bookmarkContainer.setOnDebouncedClickListener {
            viewModel.viewModelScope.launch { viewModel.eventTracker.bookmark() }
            bottomSheet.dismiss()
        }
        bottomSheetBinding.shareContainer.setOnDebouncedClickListener {
            // The system chooser receives the title as the subject and the link, which may be
            // null, as the text.
            val shareIntent = Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, link)
            startActivity(Intent.createChooser(shareIntent, null))
            bottomSheet.dismiss()
        }
    }

    /**
     * Checks are made in order. Signin opens the sign-in activity, and UserProfile opens the
     * profile on tab 0; these two never reach a navigation controller. Any other route goes to the
     * host activity when it is a NavigationController. Otherwise the route is sent to a new main
     * activity, and with no activity at all it is only logged.
     */
    fun navigateToRoute(route: Route) {
        if (route is Signin) {
            startActivity(SignInActivity.SignInIntentBuilder().createIntent(requireContext()))
            return
        }
        if (route is UserProfile) {
            val intent = Intent(activity, UserProfileActivity::class.java)
            intent.putExtra("NAVIGATE_TO_TAB", 0)
            startActivity(intent)
            return
        }
        if ((activity as? NavigationController) != null) {
            (activity as NavigationController).navigate(route)
            return
        }
        val activity = activity
        if (activity != null) {
            val intentBuilder = BuzzFeedMainActivity.IntentBuilder()
            intentBuilder.setRoute(route)
            startActivity(intentBuilder.createIntent(activity))
            return
        }
        AppLog.error("Error could not find navigation controller")
    }

    /**
     * Both dialogs are dismissed before the fragment goes away; bottomSheet always exists by now
     * because onCreate creates it.
     */
    override fun onDestroy() {
        errorSnackbar?.dismiss()
        bottomSheet.dismiss()
        super.onDestroy()
    }

    /**
     * Detaches the view-bound trackers and closes the tooltip before the view is destroyed;
     * clearing gamesTooltip lets onResume build a new one later.
     */
    override fun onDestroyView() {
        impressionTracker?.detach()
        recyclerViewBinder.detach()
        gamesTooltip?.dismiss()
        gamesTooltip = null
        super.onDestroyView()
    }

    /**
     * Only multi-kind and user feeds flush on pause; onFragmentResume sends their page view again.
     */
    override fun onPause() {
        super.onPause()
        if (shouldReloadOnPause) flushImpressions()
    }

    override fun onResume() {
        super.onResume()
        // The games tooltip appears only in the United States edition and only while the user has
        // not dismissed it; an existing tooltip that is still showing is left alone.
        if (AppDivision.current(requireContext()) == AppDivision.UNITED_STATES) {
            if (!dismissedGamesTooltipSharedPref.value) {
                if (gamesTooltip == null || !gamesTooltip!!.isShowing) {
                    activity?.findViewById<View>(R.id.games_tooltip_anchor)?.let { anchor ->
                        anchor.post {
                            gamesTooltip = Tooltip.Builder(anchor.context).apply(gamesTooltipConfig).build().also { it.showAlignTop(anchor) }
                        }
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recyclerView = binding.recyclerView
        // Wishlist feeds drop all list padding.
        if (feedType == ListKind.WISHLIST) {
            recyclerView.setPadding(0, 0, 0, 0)
        }
        val context = recyclerView.context
        val cellFactory = FeedCellFactory(null)
        // Each presenter is reached by the view type FeedCellFactory gives its model.
        cellFactory.getGridCellPresenter().listener = FeedFragmentViewListener(this)
        (cellFactory.presenterForType4.value as SplashCellDelegate).listener = FeedFragmentCellListener(this)
        (cellFactory.presenterForType5.value as TrendingCellDelegate).listener = FeedCardClickListener(this)
        // All three native-ad presenters share a single FeedLinkCallback bound to this fragment.
        for (ad in listOf(cellFactory.presenterForType7, cellFactory.presenterForType8, cellFactory.presenterForType9)) {
            (ad.value as NativeAdAdapter<*, *>).callback = FeedLinkCallback(this)
        }
        (cellFactory.presenterForType6.value as VideoCellDelegate).listener = VideoCellClickHandler(this)
        (cellFactory.presenterForType2.value as PackageCell).linkRouter = FeedFragmentHolder(this)
        (cellFactory.presenterForType2.value as PackageCell).billingClient = FeedFragmentHolder(this)
        (cellFactory.presenterForType14.value as WishlistCell).scope = FeedFragmentHolder(this)
        (cellFactory.presenterForType11.value as TrendingCarouselDelegate).adLoader = FeedFragmentHolder(this)
        (cellFactory.presenterForType3.value as QcuCellDelegate).fragmentHolder = FeedFragmentHolderB(this)
        (cellFactory.presenterForType15.value as IcymiPackageCellDelegate2).fragmentHolder = FeedFragmentHolderC(this)
        (cellFactory.presenterForType21.value as MyCommentsAdapter).feedHolder = RecyclerFragmentPair(recyclerView, this)
        (cellFactory.presenterForType16.value as PackageGridCellDelegate).clickHandler = FeedCellClickHandler(this)
        (cellFactory.presenterForType16.value as PackageGridCellDelegate).urlHandler = FeedUrlHandler(this)
        (cellFactory.presenterForType22.value as ShoppingPrefAdapter).shoppingPrefListener = ShoppingPreferenceChanged(this)
        cellFactory.productPackageCellDelegate.clickListener = SearchItemClickHandler(this)
        (cellFactory.presenterForType23.value as HorizontalFeedCellPresenter).handler = ShoppingCollectionClickHandler(this)
        (cellFactory.presenterForType18.value as StickerCarouselDelegate).handler = WishlistToggleLambda(this)

        // Every cell's events are decorated with this feed's analytics context before they are published.
        eventSubject.add(cellFactory.getGridCellPresenter().impressionTracker.map { decorateFeedMessage(it) })
        eventSubject.add((cellFactory.presenterForType4.value as SplashCellDelegate).events.map { decorateFeedMessage(it) })
        // Trending cell events use applyShoppingTracking directly, so outside search-shopping
        // feeds they pass through with no context added.
        eventSubject.add((cellFactory.presenterForType5.value as TrendingCellDelegate).events.map { applyShoppingTracking(it) })
        eventSubject.add((cellFactory.presenterForType18.value as StickerCarouselDelegate).dispatcher.map { decorateFeedMessage(it) })
        eventSubject.add((cellFactory.presenterForType2.value as PackageCell).analyticsStream.map { decorateFeedMessage(it) })
        // QCU events are decorated in place by trackItemPosition and then passed on as the same
        // object; a null event makes the !! throw.
        eventSubject.add((cellFactory.presenterForType3.value as QcuCellDelegate).relay.map {
            trackItemPosition(it!!)
            it
        })
        eventSubject.add((cellFactory.presenterForType11.value as TrendingCarouselDelegate).viewCallbacks.map { decorateFeedMessage(it) })
        eventSubject.add((cellFactory.presenterForType15.value as IcymiPackageCellDelegate2).relay.map { decorateFeedMessage(it!!) })
        eventSubject.add((cellFactory.presenterForType6.value as VideoCellDelegate).impressionTracker.map { decorateFeedMessage(it) })
        // Product package actions are mapped by their own mapper and do not go through
        // decorateFeedMessage.
        eventSubject.add(cellFactory.productPackageCellDelegate.actionSubject.map(ProductPackageEventMapper(this)))
        eventSubject.add((cellFactory.presenterForType23.value as HorizontalFeedCellPresenter).dispatcher.map { decorateFeedMessage(it) })

        val adapter = ListPresenterDiffAdapter(cellFactory, FeedDiffCallback)
        recyclerView.adapter = adapter
        // Once this is set, the decorators begin rewriting positions from the adapter's list.
        feedAdapter = adapter

        recyclerViewBinder.attach(recyclerView, viewModel)

        // A two-column grid in which FeedSpanSizeLookup sets each cell's width. After every layout
        // pass, when the arguments give a nested-scrolling flag, it is applied to the inner list
        // of each visible ItemViewHolder. Newly bound holders therefore get it too, and with a
        // null flag the inner lists are left unchanged.
        val layoutManager = object : GridLayoutManager(context, 2) {
            override fun onLayoutCompleted(state: RecyclerView.State?) {
                super.onLayoutCompleted(state)
                val nestedScrollingEnabled = feedArguments.childrenNestedScrollEnabled
                if (nestedScrollingEnabled != null) {
                    if (binding.recyclerView.childCount > 0) {
                        val list = binding.recyclerView
                        if (list.childCount != 0) {
                            val childCount = list.childCount
                            for (i in 0 until childCount) {
                                val child = list.getChildAt(i)
                                if (child != null) {
                                    val holder = list.getChildViewHolder(child)
                                    if (holder is ItemViewHolder) {
                                        holder.recyclerView.isNestedScrollingEnabled = nestedScrollingEnabled
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        layoutManager.spanSizeLookup = FeedSpanSizeLookup(this)
        // Cached span indexes stay correct only while FeedSpanSizeLookup gives each position a
        // stable size for the current data.
        layoutManager.spanSizeLookup.isSpanIndexCacheEnabled = true
        recyclerView.layoutManager = layoutManager
        recyclerView.isFocusable = false
        recyclerView.addItemDecoration(WishListDividerDecoration(context))
        // With no item animator, diff updates change cells without any animation.
        recyclerView.itemAnimator = null
        recyclerView.addOnScrollListener(FeedScrollManager(this))

        // The shopping-cell flag comes from its preference only while ShoppingExperiment is on;
        // otherwise it is false.
        val impressionConfig = ShoppingImpressionConfig(if (ShoppingExperiment.instance.isEnabled()) {
            shouldShowShoppingCellPref.value
        } else false, adapter)

        val provider = SearchShoppingState(adapter, feedArguments)
        // Joins the search, shopping-result and shopping-cell mappers into one config. It is kept
        // only when SearchHintFeatureToggle is on and the edition is supported, which is the same
        // gate isShoppingFeed uses; otherwise it is null for both the provider and the tracker.
        var clientImpressionConfig: CompositeImpressionConfig? = CompositeImpressionConfig(
            *arrayOf<ImpressionTracker.ImpressionItemMapper>(
                provider.searchResultsConfig,
                provider.shoppingResultsConfig,
                impressionConfig.provider,
            )
        )
        val impressionContext = requireContext()
        if (SearchHintFeatureToggle.isEnabled()) {
            if (!AppDivision.isSupported(impressionContext)) clientImpressionConfig = null
        } else {
            clientImpressionConfig = null
        }

        val itemIdResolver = ItemIdResolver(adapter)
        val itemImpressionProvider = ItemImpressionProvider(
            adapter,
            feedType.hasUserKind(),
            feedType == ListKind.SHOPPING,
            feedArguments.listKind?.pageType,
        )
        itemImpressionProvider.delegate = clientImpressionConfig
        // The tracker is attached to the list and observed through the view lifecycle, and the
        // field keeps it so decorators and flushImpressions can reach it until onDestroyView
        // detaches it.
        val impressionTracker = RecyclerImpressionTracker(adapter, itemIdResolver, itemImpressionProvider, clientImpressionConfig)
        impressionTracker.attachTo(recyclerView)
        viewLifecycleOwner.lifecycle.addObserver(TrackedImpressionsFragmentCallbacks(this@FeedFragment, impressionTracker))
        this@FeedFragment.impressionTracker = impressionTracker

        binding.emptyView.apply {
            // Only search, bookmarks and comments feeds customize the empty view; every other
            // display type keeps its defaults.
            when (feedArguments.listKind?.displayType) {
                ListKind.DisplayType.SEARCH -> {
                    setEmoji(ContextCompat.getDrawable(context, R.drawable.buzzfeed_sorry_badge))
                    // The title includes the search query taken from the list kind arguments.
                    setTitle(getString(R.string.search_empty_text, SearchParams(feedArguments.listKind?.args).query))
                }
                ListKind.DisplayType.BOOKMARKS -> {
                    setEmoji(R.drawable.ic_colorful_books)
                    setTitle(getString(R.string.bookmarks_empty_text))
                    val params = layoutParams as ConstraintLayout.LayoutParams
                    // Raises the empty view by the profile cover plus header heights. For example,
                    // a 200 px cover and an 80 px header give a 280 px bottom margin.
                    params.bottomMargin =
                        resources.getDimensionPixelOffset(R.dimen.profile_cover_image_height) +
                        resources.getDimensionPixelOffset(R.dimen.profile_header_text_container_height)
                    layoutParams = params
                    val emptyHintString = SpannableString(getString(R.string.bookmarks_empty_hint))
                    val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_bookmark_border)
                    // If the bookmark icon cannot be loaded, no subtitle is set.
                    if (drawable != null) {
                        val newSize = resources.getDimensionPixelOffset(R.dimen.size_space_16)
                        drawable.setBounds(0, 0, newSize, newSize)
                        // The "@" in the hint is replaced by the bookmark icon.
                        val atSignIndex = emptyHintString.indexOf("@")
                        // The span covers exactly one character, so the hint text must contain an
                        // "@".
                        emptyHintString.setSpan(ImageSpan(drawable), atSignIndex, atSignIndex + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        setSubtitleSpannable(emptyHintString)
                    }
                }
                ListKind.DisplayType.COMMENTS -> {
                    val params = layoutParams as ConstraintLayout.LayoutParams
                    params.bottomMargin =
                        resources.getDimensionPixelOffset(R.dimen.profile_cover_image_height) +
                        resources.getDimensionPixelOffset(R.dimen.profile_header_text_container_height)
                    layoutParams = params
                    setEmoji(R.drawable.ic_comments)
                    setTitle(getString(R.string.comments_empty))
                    setSubtitle(getString(R.string.comments_start_conversation))
                }
                else -> {
                    // no-op
                }
            }
        }

        binding.swipeRefresh.run {
            // When the refresh view's first child is an ImageView, it is given the animated badge,
            // and the animation is started right away.
            val childAt = getChildAt(0)
            val refreshDrawable = if (childAt is ImageView) {
                (ContextCompat.getDrawable(requireContext(), R.drawable.buzzfeed_omg_badge_animated) as AnimatedVectorDrawable).also {
                    childAt.setImageDrawable(it)
                }
            } else null
            refreshDrawable?.start()

            // A pull to refresh resets the view model.
            setOnRefreshListener { viewModel.reset() }
        }

        viewModel.apply {
            // Every observer is tied to viewLifecycleOwner, so it stops when the view is destroyed
            // and is added again when a new view is created.
            getLoadStateLiveData().observe(viewLifecycleOwner, LoadStateObserver(this@FeedFragment))
            getItemsLiveData().observe(viewLifecycleOwner, FeedListObserver(this@FeedFragment))
            // The collector runs in the view's scope and receives the STARTED state, this fragment
            // and the view model.
            viewLifecycleOwner.lifecycleScope.launch { SubscribeToViewModelCollector(this@FeedFragment, Lifecycle.State.STARTED, this@apply, this@FeedFragment).collect() }
            getRouteEvents().observe(viewLifecycleOwner) { route -> navigateToRoute(route) }
            getErrorStateLiveData().observe(viewLifecycleOwner) { error -> showErrorSnackbar(error) }
            getIntentEvents().observe(viewLifecycleOwner, FeedIntentLauncher(this@FeedFragment))

            viewLifecycleOwner.lifecycleScope.launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // Items reach the adapter's differ only while the view is at least started;
                    // FeedListObserver above receives the same items.
                    getItemsLiveData().asFlow().collect { items -> feedAdapter?.differ?.submitList(items) }
                }
            }
        }

        val connectivityLiveData = ConnectivityLiveData(requireContext().applicationContext)
        val networkEvents = FeedImpressionHandler(this)
        // Each connectivity change is handed to FeedImpressionHandler built for this fragment.
        connectivityLiveData.observe(viewLifecycleOwner) { isConnected -> networkEvents(isConnected) }
    }

    /**
     * After reconnecting, the feed reloads only if the current error is NO_CONNECTION, and that
     * error is then cleared. On disconnect the snackbar is shown at once and errorState is left
     * unchanged.
     */
    fun handleNetworkEvent(isConnected: Boolean) {
            when {
                isConnected -> {
                    with(viewModel) {
                        if (errorState.value == ErrorState.NO_CONNECTION) {
                            reset()
                            errorState.value = ErrorState.NONE
                        }
                    }
                }
                else -> showErrorSnackbar(ErrorState.NO_CONNECTION)
            }
    }

    /**
     * Returns false until feedArguments has been set.
     */
    private fun isSearchFeed(): Boolean {
        if (::feedArguments.isInitialized) {
            if (feedArguments.listKind == ListKind.SEARCH) {
                return true
            }
        }
        return false
    }

    /**
     * True only when the search arguments' meta feed id maps to the SHOPPING category, the
     * fragment has a context, SearchHintFeatureToggle is on and the edition is supported.
     */
    fun isShoppingFeed(): Boolean {
        if (::feedArguments.isInitialized) {
            val searchParams = SearchParams(feedArguments.listKind?.args)
            if (searchParams.metaFeedId?.let { FeedCategory.fromId(it) } == FeedCategory.SHOPPING) {
                val context = context
                if (context != null && SearchHintFeatureToggle.isEnabled()) {
                    if (AppDivision.isSupported(context)) return true
                }
            }
        }
        return false
    }

    /**
     * Does nothing before the tracker exists. Otherwise it copies the impressions, clears the
     * tracker's list and publishes the copy with this feed's context, even when the copy is empty;
     * resetting the tracker afterwards lets the next visible period record impressions again.
     */
    private fun flushImpressions() {
        impressionTracker?.let { tracker ->
            val event = ImpressionsEvent()
            event.add(contextData)
            event.add(UnitData.DEFAULT)
            val impressions = tracker.impressions.toList()
            tracker.impressions.clear()
            event.add(ImpressionListData(impressions))
            eventStream.publish(event)
            tracker.reset()
        }
    }

    private fun sendFeedViewEvent() {
        // Pending impressions are published before the new page view so they belong to the earlier
        // visit.
        flushImpressions()
        val pageViewEvent = FeedPageViewEvent()
        pageViewEvent.add(PageData("", false))
        eventStream.publish(pageViewEvent)
        feedType?.let { feedType ->
            val isUserFeed = feedType.hasUserKind()
            // User feeds build their name with the signed-in user id, while search feeds pass
            // false for the shopping flag instead of the preference value.
            val feedName = if (isUserFeed) screenName(
                feedType,
                viewModel.authRepository.tokenStateView.replayCache.firstOrNull()?.user?.userId,
                false, 0
            ) else {
                // A search feed's path ends with its query, the searched term.
                if (isSearchFeed()) {
                    screenName(feedType, userLocale, false, 0)
                } else screenName(feedType,
                        userLocale,
                        showMoreShoppingItemsPref.value, 0
                )
            }
            // A user feed sends a page view only when it is being entered; clearing the flag
            // afterwards means later resumes send none.
            if (isUserFeed && feedArguments.isEnteringUserProfile != true) return
            eventStream.trackPageView(contextData.pageType, contextData.pageId, feedName, null)
            if (feedArguments.isEnteringUserProfile == true) feedArguments.isEnteringUserProfile = false
        }
    }

    /**
     * Publishes a UI event for the quick-action button at position 0, with this feed's context and
     * the default unit.
     */
    private fun trackQuickAction(action: String) {
        val event = UiEvent(action)
        event.add(contextData)
        event.add(ItemData(ItemType.button, "quick_action", 0, null))
        event.add(UnitData.DEFAULT)
        eventStream.publish(event)
    }

    /**
     * Turns visibility changes into analytics: becoming visible sends a page view, which flushes
     * first, and becoming hidden only flushes. On resume, multi-kind and user feeds send a page
     * view each time, matching the flush in onPause; other feeds fall back to
     * FragmentVisibilityTracker's own resume handling.
     */
    inner class ScreenLifecycleObserver(fragment: Fragment) : FragmentVisibilityTracker(fragment) {
        override fun onVisibilityChanged(visible: Boolean) {
            with(this@FeedFragment) {
                if (visible) sendFeedViewEvent() else flushImpressions()
            }
        }
        override fun onFragmentResume() {
            with(this@FeedFragment) {
                if (shouldReloadOnPause) sendFeedViewEvent() else super.onFragmentResume()
            }
        }
    }
}
