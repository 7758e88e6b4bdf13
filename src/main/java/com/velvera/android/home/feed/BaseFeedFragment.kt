/*
 * Base for feed screens. It inflates a feed layout, builds a two-column grid with a diff adapter
 * and an impression tracker, and switches between the shimmer, content, empty and error views as
 * renderState receives load states. Subclasses supply the presenter selector, analytics context,
 * subscription observer, screen info and the retry and reload hooks. Impressions collect in the
 * tracker and are published on eventFlow on pause, when the fragment becomes hidden, and before
 * every fetchFeed call; fetches run on resume and when the fragment becomes visible. The binding
 * exists only between onCreateView and onDestroyView, so every requireBinding call must fall
 * inside that window.
 */
package com.velvera.android.home.feed

import app.analytics.tracking.DetailAnalytics
import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.feed.impression.ContentItemPositions
import com.velvera.android.R
import com.velvera.android.detail.common.DetailPageActivity
import com.velvera.android.home.BuzzFeedMainActivity
import com.velvera.android.home.DetailPage
import com.velvera.android.home.Signin
import com.velvera.android.home.UserProfile
import com.velvera.android.sharedfeature.common.ui.BuzzFeedEmptyView
import com.velvera.android.signin.SignInActivity
import com.velvera.android.userprofile.UserProfileActivity
import com.velvera.common.analytics.subscriptions.ContextData
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.ScreenInfo
import com.velvera.common.analytics.subscriptions.UnitData
import com.velvera.common.ui.FragmentVisibilityTracker
import app.navigation.NavigationListener as NavigationController
import com.velvera.common.ui.navigation.Route
import app.navigation.ToggleState
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar
import app.connectivity.ConnectivityLiveData
import app.viewbinding.FeedFragmentBinding
import databinding.ShimmerLayoutBinding
import app.identity.DeviceIds
import subscriptions.SubscriptionHolder
import feedstate.ErrorReason
import app.network3.CommentsEvent
import app.feed4.BottomNavHeightAdjuster
import app.feed4.FeedArgs
import app.feed4.FeedDiffCallback
import app.feed4.FeedSpanSizeLookup
import app.feed4.WishListDividerDecoration
import app.feed.impression.ItemIdResolver
import app.feed.impression.ItemImpressionProvider
import app.feed.impression.RecyclerImpressionTracker
import app.analytics2.TrackedImpressionsFragmentCallbacks
import app.tabs.ListKind
import logging.Logger
import calrolin.ImpressionsEvent as DefaultPayloadRegistry
import app.payloads.IdFlagPayload
import app.payloads.NoOpObserver
import app.feed.ListPresenterDiffAdapter
import app.feed.PresenterAdapter
import app.player.showErrorSnackbar
import app.analytics4.ScreenSubscriptionObserver
import calrolin.ImpressionListData as StringUtils
import app.urls.buildPathWithDefault
import app.ui3.scrollToTopAnimated

abstract class BaseFeedFragment :
        Fragment(),
        ToggleState,
        NavigationController {

    /**
     * Lazy, so it is built from a fully constructed fragment. Once onCreate adds it to the
     * lifecycle, it refreshes the feed on resume and on becoming visible, and flushes impressions
     * on becoming hidden.
     */
    private val callbacks by lazy { FragmentCallbacks(this) }
    /**
     * Built on first use from the fragment arguments; requireNotNull throws if the fragment was
     * created without an arguments bundle.
     */
    private val feedArgs by lazy {
        FeedArgs(
            requireNotNull(arguments)
        )
    }

    /**
     * Analytics events go out through this holder's relay: sendImpressions publishes impression
     * payloads, and fetchFeed publishes a NoOpObserver followed by a page view.
     */
    val eventSource = SubscriptionHolder<Any>()
    val eventFlow = eventSource.relay
    /**
     * Non-null only between onCreateView and onDestroyView; read it through requireBinding.
     */
    var binding: FeedFragmentBinding? = null
    /**
     * Set by setupRecyclerView. handleMessage needs it to recompute positionInUnit and skips that
     * step while it is null.
     */
    var adapter: ListPresenterDiffAdapter? = null
    var snackbar: Snackbar? = null
    /**
     * Impression tracker created in setupRecyclerView. While it is null, handleMessage records
     * nothing and sendImpressions does nothing.
     */
    var presenter: RecyclerImpressionTracker? = null

    /** The feeds' `by viewModels()` take their view models from the app's factory. */
    override val defaultViewModelProviderFactory get() = com.velvera.android.AppContainer.graph.current().viewModelFactory

    /**
     * Final, so every subclass uses the same layout; onViewCreated and renderState depend on its
     * recycler, empty, error, shimmer, paging and swipe-refresh children.
     */
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        this.binding = FeedFragmentBinding.inflate(inflater, container)
        return binding!!.root
    }

    /**
     * Overrides must call super, because this sets up the adapter and tracker that handleMessage
     * and sendImpressions depend on.
     */
    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list is set up before the empty view and the refresh listener, so the adapter and
        // presenter exist before any state is rendered.
        setupRecyclerView(requireBinding().recyclerView)
        setupEmptyView(requireBinding().emptyView)
        requireBinding().run {
            swipeRefresh.apply {
                setOnRefreshListener { refreshFeed() }
                // The swipe layout's first child is taken as its spinner image. If that child is
                // not an ImageView, drawable stays null and nothing is replaced or started.
                val drawable = (getChildAt(0) as? ImageView)?.let {
                    // The cast throws ClassCastException if the resource does not inflate to an
                    // AnimatedVectorDrawable.
                    val animated = ContextCompat.getDrawable(requireContext(),
                                                             R.drawable.buzzfeed_omg_badge_animated) as AnimatedVectorDrawable
                    it.setImageDrawable(animated)
                    animated
                }
                drawable?.start()
            }
        }
        // Connectivity values reach handleMessage through FunctionObserver, which is bound to the
        // view lifecycle so observation stops with the view. handleMessage acts only on
        // IdFlagPayload, so any other value is ignored.
        ConnectivityLiveData(requireContext())
                .observe(viewLifecycleOwner, FunctionObserver(::handleMessage))
    }

    /**
     * Subclass hook for configuring the empty view; the default does nothing.
     */
    open fun setupEmptyView(view: BuzzFeedEmptyView) {
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // subscriptionManager and screenInfo are abstract, so subclass implementations must
        // already be usable here in onCreate, before any view exists.
        lifecycle.addObserver(callbacks)
        subscriptionManager.bind(this, screenInfo)
    }

    /**
     * Always reports false.
     */
    final override fun isEnabled(): Boolean {
        return false
    }

    /**
     * Handles a reselect. If the list is scrolled at all, it animates back to the top and returns
     * true; at offset 0 it returns false. It throws when no view exists, because it goes through
     * requireBinding.
     */
    final override fun isSelected(): Boolean {
        with(requireBinding().recyclerView) {
            if (computeVerticalScrollOffset() != 0) {
                scrollToTopAnimated()
                return true
            }
            return false
        }
    }

    /**
     * Always reports false.
     */
    final override fun isChecked(): Boolean {
        return false
    }

    /**
     * Enriches an IdFlagPayload in place. It records an impression at the item position, adds this
     * screen's context data and the FEED_MAIN unit, and, when the payload is enabled and an
     * adapter exists, rewrites positionInUnit using ContentItemPositions.indexOf. A payload
     * without ItemData is logged and left untouched.
     */
    fun handleMessage(message: Any) {
        when (message) {
            is IdFlagPayload -> {
                val itemData = message.get(ItemData::class.java)
                if (itemData == null) {
                    Logger.error("Message missing ItemData.positionInUnit")
                    return
                }

                // positionInUnit takes precedence. For example, positionInUnit 3 with position 10
                // uses 3, while a null positionInUnit with position 10 uses 10.
                val position = itemData.positionInUnit ?: itemData.position

                presenter?.recordImpression(position)
                message.put(contextData)
                message.put(UnitData.FEED_MAIN)

                // A local copy lets the nullable mutable property be smart-cast after the null
                // check.
                val adapter = adapter
                if (adapter != null && message.enabled) {
                    message.get(ItemData::class.java)?.also {
                        // This overwrite happens after recordImpression, so the tracker keeps the
                        // incoming position while the payload carries the adapter-derived index.
                        it.positionInUnit =
                                ContentItemPositions.indexOf(adapter, position)
                    }
                }
            }
        }
    }

    /**
     * Sign-in, user profile and detail page routes start their own activities. Any other route
     * goes to the host activity when it is a NavigationController, or starts the main activity
     * carrying the route. With no activity attached, it only logs an error.
     */
    final override fun navigate(route: Route) {
        if (route is Signin) {
            startActivity(SignInActivity.SignInIntentBuilder().createIntent(requireContext()))
        } else if (route is UserProfile) {
            val intent = Intent(activity, UserProfileActivity::class.java)
            intent.putExtra("NAVIGATE_TO_TAB", 0)
            startActivity(intent)
        } else if (route is DetailPage) {
            startActivity(DetailPageActivity
                    .DetailPageBuilder(route.pageId)
                    .createIntent(requireContext()))
        } else {
            val activity = activity
            if (activity is NavigationController) {
                activity.navigate(route)
            } else if (activity != null) {
                val builder = BuzzFeedMainActivity.MainIntentBuilder()
                builder.setRoute(route)
                startActivity(builder.createIntent(activity))
            } else {
                Logger.error("Error could not find navigation controller")
            }
        }
    }

    /**
     * onLoadRetry runs from the retry button of the HTTP error snackbar built in showError.
     */
    abstract fun onLoadRetry()
    abstract fun onContentReload()

    /**
     * Called once per setupRecyclerView to give the adapter its presenter selector.
     */
    abstract fun createAdapterBuilder(): app.feed.PresenterSelector
    abstract val contextData: ContextData
    abstract val subscriptionManager: ScreenSubscriptionObserver
    abstract val screenInfo: ScreenInfo

    /**
     * Creates the adapter and impression tracker and stores both in fields; an override that skips
     * super leaves both null, and impression handling then does nothing.
     */
    open fun setupRecyclerView(view: RecyclerView) {

        val context = view.context
        val adapter = ListPresenterDiffAdapter(createAdapterBuilder(),
                                               FeedDiffCallback)
        view.adapter = adapter
        this.adapter = adapter
        // Two-column grid, where FeedSpanSizeLookup decides how many of the 2 spans each item
        // takes. Span index caching is on, so a position's span size is expected to stay stable
        // between data changes.
        view.layoutManager = GridLayoutManager(context,
                                               2)
                .also {
                    it.spanSizeLookup = FeedSpanSizeLookup(
                            this
                    )
                    it.spanSizeLookup.isSpanIndexCacheEnabled = true
                }
        view.isFocusable = false
        view.addItemDecoration(
                WishListDividerDecoration(
                        context
                )
        )

        // Without an item animator, diffed updates apply immediately with no change animations.
        view.itemAnimator = null

        // packageEnabled follows isEnteringUserProfile, and subunitName is the list kind's
        // unitName, which is null when listKind is null.
        presenter =
                RecyclerImpressionTracker(
                        feedAdapter = adapter,
                        itemSource =
                        ItemIdResolver(
                                adapter
                        ),
                        itemMapper =
                        ItemImpressionProvider(
                                adapter = adapter,
                                packageEnabled = getFeedArguments().isEnteringUserProfile,
                                splashEnabled = false,
                                subunitName = getFeedArguments().listKind?.unitName
                        ).also {
                            it.delegate = null
                        },
                        impressionProvider = null
                ).also {
                    // Attaching starts collection on this list. The callbacks observer is
                    // registered on the view lifecycle, so each recreated view gets its own.
                    it.attachTo(view)
                    viewLifecycleOwner.lifecycle.addObserver(
                            TrackedImpressionsFragmentCallbacks(
                                    this,
                                    it
                            )
                    )
                }
    }

    /**
     * Dropping the binding keeps the destroyed view hierarchy from being retained; any
     * requireBinding call after this throws until the next onCreateView.
     */
    final override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    final override fun onPause() {
        super.onPause()
        // Flushes the impressions collected so far every time the fragment pauses.
        sendImpressions()
    }

    fun dismissSnackbar() {
        requireBinding().errorView.hide()
        snackbar?.dismiss()
    }

    /**
     * Maps each load state to view visibility. The four loading-like states show a shimmer
     * placeholder in place of the list; CONTENT shows the list; EMPTY and ERROR size their view to
     * the free screen height; PAGINATING and PAGINATED only drive the paging indicator. Any other
     * state is ignored.
     */
    fun renderState(viewState: CommentsEvent) {
        when (viewState) {
            CommentsEvent.LOADING,
            CommentsEvent.ACTION_PLACEHOLDER,
            CommentsEvent.VIDEO_SKELETON,
            CommentsEvent.ICYMI_SKELETON -> {
                ShimmerLayoutBinding.inflate(layoutInflater, requireBinding().shimmerLoading.shimmerContainer)

                // ACTION_PLACEHOLDER uses the shimmer layout root, VIDEO_SKELETON and
                // ICYMI_SKELETON use their own layouts, and LOADING falls to the feed placeholder.
                // These are inflated unattached so addView below inserts them.
                val placeholder: ConstraintLayout = when (viewState) {
                    CommentsEvent.ACTION_PLACEHOLDER ->
                        ShimmerLayoutBinding.inflate(layoutInflater, requireBinding().shimmerLoading.shimmerContainer).root

                    CommentsEvent.VIDEO_SKELETON -> layoutInflater.inflate(R.layout.video_placeholder_layout,
                                                                           requireBinding().shimmerLoading.shimmerContainer,
                                                                           false).apply {
                        // These lookups only check that the children exist and throw if one is
                        // missing; none of the results is kept.
                        requireChildView<ImageView>(R.id.image)
                        requireChildView<ImageView>(R.id.image2)
                        requireChildView<TextView>(R.id.title1)
                        requireChildView<TextView>(R.id.title2)
                        requireChildView<TextView>(R.id.title3)
                        requireChildView<TextView>(R.id.title4)
                    } as ConstraintLayout

                    CommentsEvent.ICYMI_SKELETON -> layoutInflater.inflate(R.layout.icymi_placeholder_layout,
                                                                          requireBinding().shimmerLoading.shimmerContainer,
                                                                          false).apply {
                        requireChildView<TextView>(R.id.description1)
                        requireChildView<TextView>(R.id.description2)
                        requireChildView<TextView>(R.id.description3)
                        requireChildView<TextView>(R.id.description4)
                        requireChildView<TextView>(R.id.description5)
                        requireChildView<TextView>(R.id.description6)
                        requireChildView<Guideline>(R.id.guideline1)
                        requireChildView<Guideline>(R.id.guideline2)
                        requireChildView<Guideline>(R.id.guideline3)
                        requireChildView<Guideline>(R.id.guideline4)
                        requireChildView<TextView>(R.id.header)
                        requireChildView<ImageView>(R.id.image1)
                        requireChildView<ImageView>(R.id.image2)
                        requireChildView<ImageView>(R.id.image3)
                        requireChildView<ImageView>(R.id.image4)
                        requireChildView<ImageView>(R.id.image5)
                        requireChildView<ImageView>(R.id.image6)
                        requireChildView<ConstraintLayout>(R.id.placeholder1)
                        requireChildView<ConstraintLayout>(R.id.placeholder2)
                        requireChildView<ConstraintLayout>(R.id.placeholder3)
                        requireChildView<ConstraintLayout>(R.id.placeholder4)
                        requireChildView<ConstraintLayout>(R.id.placeholder5)
                        requireChildView<ConstraintLayout>(R.id.placeholder6)
                        requireChildView<TextView>(R.id.title1)
                        requireChildView<TextView>(R.id.title2)
                        requireChildView<TextView>(R.id.title3)
                        requireChildView<TextView>(R.id.title4)
                        requireChildView<TextView>(R.id.title5)
                        requireChildView<TextView>(R.id.title6)
                    } as ConstraintLayout

                    else -> layoutInflater.inflate(R.layout.feed_placeholder_layout,
                                                   requireBinding().shimmerLoading.shimmerContainer,
                                                   false).apply {
                        requireChildView<ImageView>(R.id.image)
                        requireChildView<ImageView>(R.id.image2)
                        requireChildView<ImageView>(R.id.image4)
                        requireChildView<ConstraintLayout>(R.id.placeholder1)
                        requireChildView<ConstraintLayout>(R.id.placeholder2)
                        requireChildView<TextView>(R.id.title1)
                        requireChildView<TextView>(R.id.title2)
                        requireChildView<TextView>(R.id.title3)
                        requireChildView<TextView>(R.id.title4)
                        requireChildView<TextView>(R.id.title5)
                        requireChildView<TextView>(R.id.title6)
                    } as ConstraintLayout
                }

                // Every loading render inflates a new placeholder and puts it in shimmerContainer in place of the previous one.
                requireBinding().shimmerLoading.shimmerContainer.removeAllViews()
                requireBinding().shimmerLoading.shimmerContainer.addView(placeholder)
                // The shimmer replaces the pull-to-refresh spinner, so refreshing stops, and the
                // list, empty view, error view and snackbar are all hidden.
                requireBinding().run {
                    swipeRefresh.isRefreshing = false
                    shimmerLoading.show()
                    emptyView.hide()
                    dismissSnackbar()
                    recyclerView.visibility = View.GONE
                }
            }
            // Shows the list and hides every loading, empty and error indicator, including the
            // paging spinner.
            CommentsEvent.CONTENT -> {
                requireBinding().run {
                    loadingPaging.stopAndHide()
                    swipeRefresh.isRefreshing = false
                    shimmerLoading.hide()
                    emptyView.hide()
                    dismissSnackbar()
                    recyclerView.visibility = View.VISIBLE
                }
            }
            CommentsEvent.EMPTY -> {
                requireBinding().run {
                    swipeRefresh.isRefreshing = false
                    shimmerLoading.hide()
                    emptyView.visibility = View.VISIBLE
                    dismissSnackbar()
                    recyclerView.visibility = View.GONE
                    // Sizes the empty view to the space left between the fragment's top and the
                    // bottom navigation.
                    LayoutHeightAdjuster.fitToScreenHeight(root,
                                                           emptyView,
                                                           activity)
                }
            }
            CommentsEvent.PAGINATING -> {
                requireBinding().loadingPaging.apply {
                    // Starts the indicator only if it is not already running, so repeated
                    // PAGINATING states don't restart the animation.
                    if (!indicatorDrawable.isRunning) {
                        indicatorDrawable.start()
                    }
                    visibility = View.VISIBLE
                }
            }
            CommentsEvent.PAGINATED -> {
                requireBinding().loadingPaging.stopAndHide()
            }
            // showError(UNKNOWN) dismisses any snackbar and leaves none, so this state shows only
            // errorView; the connection and HTTP snackbars come from direct showError calls.
            CommentsEvent.ERROR -> {
                requireBinding().run {
                    swipeRefresh.isRefreshing = false
                    shimmerLoading.hide()
                    emptyView.hide()
                    errorView.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                    showError(ErrorReason.UNKNOWN)
                    LayoutHeightAdjuster.fitToScreenHeight(root,
                                                           errorView,
                                                           activity)
                }
            }
            else -> Unit
        }

    }

    // Throws like a generated view binding when a required child view is missing
    private inline fun <reified T : View> View.requireChildView(id: Int) {
        val child = ViewBindings.findChildViewById<View>(this, id) as T?
        if (child == null) {
            // getResourceName throws Resources.NotFoundException if the id is not a resource.
            throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(id)))
        }
    }

    final override fun onDestroy() {
        // Dismisses the snackbar when the fragment is destroyed.
        snackbar?.dismiss()
        super.onDestroy()
    }

    /**
     * An inner class, so its visibility and resume callbacks can call the fragment's refreshFeed
     * and sendImpressions.
     */
    inner class FragmentCallbacks(fragment: Fragment) :
            FragmentVisibilityTracker(
                    fragment
            ) {
        override fun onFragmentResume() {
            // Every resume triggers a fetch, and fetchFeed flushes pending impressions before
            // doing anything else.
            refreshFeed()
        }

        override fun onVisibilityChanged(visibility: Boolean) {
            if (visibility) {
                refreshFeed()
            } else {
                sendImpressions()
            }
        }
    }

    /**
     * Open, so subclasses can replace the default fetch, which uses a null tab and therefore the
     * default path.
     */
    open fun refreshFeed() {
        fetchFeed(null)
    }

    /**
     * Copies the tracker's impressions to a list, clears them, and publishes a single payload with
     * context data, FEED_MAIN and that list, then resets the tracker. The copy is taken before
     * clear so the payload keeps the items. An empty list is still published.
     */
    fun sendImpressions() {
        presenter?.also { recyclerImpressionTracker ->
            val payloadRegistry = DefaultPayloadRegistry()
                    .apply {
                        put(contextData)
                        put(UnitData.FEED_MAIN)
                    }
            recyclerImpressionTracker.impressions
                    .also {
                        val impressed = it.toList()

                        it.clear()
                        payloadRegistry.put(StringUtils(impressed))
                    }
            eventFlow.publish(payloadRegistry)

            recyclerImpressionTracker.reset()
        }
    }

    /**
     * Dismisses the current snackbar first, so at most one is shown. UNKNOWN leaves none,
     * NO_CONNECTION offers the system settings screen, and HTTP offers a retry through
     * onLoadRetry.
     */
    fun showError(error: ErrorReason) {
        val originalSnackbar = snackbar
        originalSnackbar?.dismiss()
        snackbar = when (error) {
            ErrorReason.UNKNOWN -> {
                originalSnackbar?.dismiss()
                null
            }
            ErrorReason.NO_CONNECTION -> requireBinding().errorView.showErrorSnackbar(
                    messageResId = com.velvera.android.detail.page.R.string.error_snackbar_no_connection,
                    buttonTextResId = com.velvera.android.detail.page.R.string.error_snackbar_settings,
                    onButtonPress = {
                        startActivity(Intent(Settings.ACTION_SETTINGS))
                    }
            )
            ErrorReason.HTTP -> requireBinding().errorView.showErrorSnackbar(
                    messageResId = com.velvera.android.detail.page.R.string.error_snackbar_unknown_error,
                    buttonTextResId = com.velvera.android.detail.page.R.string.error_snackbar_try_again,
                    onButtonPress = {
                        onLoadRetry()
                    }
            )
        }
        snackbar?.show()
    }

    /**
     * Flushes impressions, publishes a NoOpObserver, and then tracks a page view with the
     * context's page type and id. The page URL is selectedTab when given; otherwise it is built
     * for RECENTLY_VIEWED from the device user id. In this class it publishes analytics only.
     */
    fun fetchFeed(selectedTab: String?) {
        sendImpressions()
        val analyticsEventRelay = eventFlow
        analyticsEventRelay.publish(NoOpObserver())

        // The user id feeds the default page path only when selectedTab is null.
        val deviceId = DeviceIds(
                requireContext()
        ).getUserId()
        val pageUrl = selectedTab
                ?: buildPathWithDefault(ListKind.RECENTLY_VIEWED,
                                                       deviceId,
                                                       false, 0)
        DetailAnalytics.trackPageView(analyticsEventRelay,
                                      contextData.pageType,
                                      contextData.pageId,
                                      pageUrl,
                                      null)
    }

    /**
     * Throws IllegalArgumentException with the fragment tag when called outside the window between
     * onCreateView and onDestroyView.
     */
    fun requireBinding(): FeedFragmentBinding {
        return requireNotNull(binding) {
            "$tag is only available after OnCreateView and before OnDestroyView"
        }
    }

    /**
     * Resizes the empty or error view so it fills the screen below the fragment without going
     * under the bottom navigation.
     */
    object LayoutHeightAdjuster {
        fun fitToScreenHeight(
            root: View,
            view: View,
            activity: FragmentActivity?
        ) {
            // Reads screen position and measured size only once root is laid out with no layout
            // pending; otherwise it defers the work to BottomNavHeightAdjuster on the next layout
            // change.
            if (ViewCompat.isLaidOut(root) && !root.isLayoutRequested) {
                // Measure height of fragment when laid out, adjust it to fit the screen based on pixels, known bottom nav size
                val location = IntArray(2)
                root.getLocationOnScreen(location)
                val top = location[1]
                val measuredHeight = root.measuredHeight
                val screenHeight = Resources.getSystem().displayMetrics.heightPixels

                val bottomNavigationView =
                        activity?.findViewById<BottomNavigationView>(R.id.bottom_navigation)

                // The nav height is its measured height plus top and bottom padding, or 0 when the
                // activity or the nav view is absent.
                val navHeight = bottomNavigationView?.run {
                    val navHeight = this.measuredHeight
                    navHeight + this.paddingTop + this.paddingBottom
                } ?: 0
                // Example: screen 2000, top 200, measured 1900, nav 150 gives 2250 > 2000, so
                // newHeight is 1800 and the view gets 1650. With measured 1500 the sum is 1850, so
                // newHeight is 1500 and the view gets 1350.
                val newHeight =
                        if (measuredHeight + top + navHeight > screenHeight) {
                            screenHeight - top
                        } else {
                            root.measuredHeight
                        }
                view.layoutParams =
                        (view.layoutParams as ConstraintLayout.LayoutParams).apply {
                            height = newHeight - navHeight
                        }
            } else {
                // Not laid out yet, so hand over to a layout change listener
                root.addOnLayoutChangeListener(BottomNavHeightAdjuster(
                        root,
                        view,
                        activity
                ))
            }
        }
    }

    /**
     * Open, so subclasses can supply arguments other than the lazily parsed bundle.
     */
    open fun getFeedArguments(): FeedArgs {
        return feedArgs
    }
}
