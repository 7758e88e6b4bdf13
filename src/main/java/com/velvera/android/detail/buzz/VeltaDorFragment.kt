package com.velvera.android.detail.buzz

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.FrameLayout

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ads.holder.AdHolderPool
import app.detail.DetailArgs
import impressions.ImpressionTrackingListener
import category.CategoryData
import app.veltador.cells.ContentGateCellModel
import app.veltador.cells.ImageCellModel
import com.velvera.android.detail.cells.EnhancedWebViewHolder
import com.velvera.android.detail.cells.ImageCellHolder
import com.velvera.android.detail.cells.RelatedTopicsCellModel
import com.velvera.android.detail.cells.TitleViewHolder
import com.velvera.android.detail.cells.webview.EnhancedWebView
import com.velvera.android.detail.page.R
import com.velvera.android.vcr.VCRConfig
import com.velvera.android.vcr.model.VideoType
import com.velvera.android.vcr.player.RxTextureViewPresenter
import com.velvera.android.vcr.toolbox.AutoFocusController
import com.velvera.common.analytics.CalrolinV3Client
import com.velvera.common.analytics.data.CalrolinFeedImpressionItem
import com.velvera.common.analytics.data.CalrolinImpressionItem
import com.velvera.common.analytics.data.UnitType
import com.velvera.common.analytics.subscriptions.ContextData
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.SubunitData
import com.velvera.common.analytics.subscriptions.UnitData
import com.velvera.common.ui.FragmentVisibilityTracker
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.velvera.commonutils.SingleLiveEvent
import experiments.ExperimentHolder
import experiments.isVeltaDorAdScrollEnabled
import app.abtest.ExperimentFlags
import app.impression.CalrolinImpressionTracker
import app.feed.tabs.StickyInsets
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import logging.Logger
import detail.BuzzFeedDetailModule
import pageid.AnalyticsPageId
import app.detail2.DetailPageModel
import app.analytics.tracking.trackPageView
import payloads.RelatedTopicsPayload
import calrolin.CategoryEvent
import app.payloads.ImpressionEvent
import app.payloads.NoOpObserver
import screendata.NielsenScreenData
import app.payloads.ToggleIdPayload
import events.EventRelay
import subscriptions.SubscriptionHolder
import app.solsatix.SolsaTixHandler
import app.solsatix.VeltaDorPlacementManager
import app.solsatix.SolsaTixManager
import app.feed.impression.DetailImpressionTracker

class VeltaDorFragment : Fragment() {

    /** a universal data class for managing fragment arguments */
    lateinit var detailPageArguments: DetailArgs

    /** holds the detail page model once it has been loaded */
    var pageData: DetailPageModel? = null

    /**
     * tracks the impressions which are fired once this fragment is no longer visible
     */
    var impressionTracker: DetailImpressionTracker? = null

    /** an ExoPlayer wrapper for playing video */
    private lateinit var videoPresenter: RxTextureViewPresenter

    /** recycler view for buzz detail content */
    lateinit var recyclerView: RecyclerView

    /** deferred composition view */
    lateinit var composeView: ComposeView

    /** container for the sticky ad */
    lateinit var stickyAdContainer: FrameLayout

    /** the hosted ui which is responsible for donating events to the analytics channel */
    private val eventSubject = SingleLiveEvent<Any>()

    /** merges the cells' event sources into the analytics channel */
    val eventRouter = SubscriptionHolder<Any>()

    /** a channel for firing analytics events, specific to this fragment instance */
    val analyticsChannel = eventRouter.relay

    /** adapter for the detail page recycler view */
    var adapter: VeltaDorAdapter? = null

    /** event broadcaster used to manage auto-focused view holders */
    private val autoFocusController = AutoFocusController()

    /** an implementation of the autofocus event listener */
    private val focusChangeListener = FocusChangeListener()

    /**
     * This initializer runs when the fragment is constructed, including when the framework
     * recreates it. BuzzFeedDetailModule must already be initialized by then, or construction
     * throws IllegalStateException.
     */
    val calrolinClient: CalrolinV3Client = (BuzzFeedDetailModule.instance
        ?: throw IllegalStateException("BuzzFeedDetailModule must be initialized by calling BuzzFeedDetailModule.initialize"))
        .dependencies.calrolinV3Client

    private val childAttachTracker = AdHolderPool()

    /**
     * onCreate may replace this with VeltaDorPlacementManager. onDestroyView casts whatever is
     * assigned here to AdPlacementListener and calls release, so any value stored here must
     * implement that interface.
     */
    var scrollListener: RecyclerView.OnScrollListener = ScrollStateListener()

    /** A stored reference to the impression tracker that is attached to the recycler view */
    var attachStateListener: ImpressionTrackingListener? = null

    /** app event logger for facebook analytics */
    private val facebookLoggerLazy = lazy {
        // Created on first use, so FacebookSdk must be initialized before the first content view
        // is tracked.
        AppEventsLogger.newLogger(FacebookSdk.getApplicationContext())
    }

    companion object {
        /**
         * Written in onSaveInstanceState and read back in onViewCreated.
         */
        private const val KEY_PENDING_WISHLIST_DATA = "KEY_PENDING_WISHLIST_DATA"
        /**
         * Matched in onContextItemSelected, so these ids must not be reused by other context menu
         * items on this screen.
         */
        private const val MENU_SAVE_IMAGE = 50001
        private const val MENU_SHARE_IMAGE = 50002
    }

    /** the context data object for this fragment */
    lateinit var contextData: ContextData

    /** the unit data object for this fragment */
    lateinit var unitData: UnitData

    /** the path for this event */
    lateinit var eventUri: String

    val viewModel: VeltaDorViewModel by viewModels { VeltaDorViewModel.Factory }

    /**
     * called when the fragment is first created
     *
     * This is where we launch the async request to retrieve the detail page data and start
     * tracking the fragment visibility.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws IllegalArgumentException if the fragment was created without an arguments bundle.
        val args = requireNotNull(arguments)
        detailPageArguments = DetailArgs(args)

        // load the content unless it has already been loaded
        if (viewModel.uiState.value != null) {
            // The view model outlives configuration changes, so existing content is reused instead
            // of being fetched again.
            Logger.debug("Content has already been loaded.")
        } else {
            // The router's source must be set before loadContent starts.
            val router = viewModel.shareHandler
            router.baseUrl = detailPageArguments.url
            router.pathPrefix = detailPageArguments.shoppingReferrer
            Logger.debug(
                "Loading content for buzz native detail page with id: ${detailPageArguments.id}, path: ${detailPageArguments.getUrlPath()}"
            )
            // Launched in the view model's scope, so the fetch survives fragment recreation and is
            // cancelled only when the view model is cleared.
            viewModel.viewModelScope.launch {
                viewModel.loadContent(detailPageArguments)
            }
        }

        // initialize the visibility listener
        lifecycle.addObserver(VisibilityListener(this))

        // initialize scroll placement if the experiment is enabled
        if (ExperimentHolder.veltaDorAdPlacementMode.get() == "variant_1") {
            // Only the exact value "variant_1" switches to the placement manager. Any other value
            // keeps ScrollStateListener.
            scrollListener = VeltaDorPlacementManager()
        }
    }

    /**
     * triggered when the user long taps on an HTML image in the web view of our Buzz Detail page.
     *
     * @param menu the context menu to be displayed on long tap
     * @param v the view on which the contextual action occurred
     * @param menuInfo additional menu information
     */
    override fun onCreateContextMenu(
        menu: ContextMenu,
        v: View,
        menuInfo: ContextMenu.ContextMenuInfo?,
    ) {
        super.onCreateContextMenu(menu, v, menuInfo)

        // attempt to extract the webview holder from the context-menu view
        (v as? EnhancedWebView)?.let { ewv ->
            val holder = this.findViewHolderForWebView(ewv)?.contentListener?.lastHitTestResult
            // Only IMAGE_TYPE and SRC_IMAGE_ANCHOR_TYPE hits show the menu. A missing holder or
            // hit result shows nothing.
            val shouldShowMenu = holder?.let {
                when (holder.type) {
                    WebView.HitTestResult.IMAGE_TYPE -> {
                        true
                    }
                    WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE -> {
                        true
                    }
                    else -> {
                        false
                    }
                }
            } ?: false

            if (shouldShowMenu) {
                menu.setHeaderTitle(getString(R.string.image_options))
                menu.add(Menu.NONE, MENU_SAVE_IMAGE, Menu.NONE, getString(R.string.save_image))
                // Order 1 places share after save, whose order is Menu.NONE (0).
                menu.add(Menu.NONE, MENU_SHARE_IMAGE, 1, getString(R.string.share_image))
            }

            // Stored even when no menu items were added. onContextItemSelected reads the holder's
            // lastHitTestResult again at click time rather than the one seen here.
            contextMenuWebView = ewv
        }
    }

    /**
     * callback to handle context menu clicks
     *
     * @param item the menu item which was clicked
     * @return true if the click event was handled
     */
    override fun onContextItemSelected(item: MenuItem): Boolean {
        // find the view holder associated with this webview
        contextMenuWebView?.let {
            // The holder is looked up again because the web view may have been detached since the
            // menu opened. If no holder is found, the click falls through to super.
            val holder = this.findViewHolderForWebView(it)?.contentListener
            val hitTestResult = holder?.lastHitTestResult
            // For the image hit types accepted above, extra holds the image URL that is passed to
            // the save and share callbacks.
            val extra = hitTestResult?.extra

            // if the user has long tapped an image, handle the menu item selection
            if (holder != null && extra != null) {
                when (item.itemId) {
                    MENU_SAVE_IMAGE -> {
                        // invoke the save image callback of the view holder
                        holder.onSaveImage(extra)
                        return true
                    }
                    MENU_SHARE_IMAGE -> {
                        // invoke the share image callback of the view holder
                        holder.onShareImage(extra)
                        return true
                    }
                }
            }
        }

        return super.onContextItemSelected(item)
    }

    /** File chooser callback which receives the result of the content picker */
    var filePathCallback: ValueCallback<Array<Uri>>? = null

    /** store a reference to the selected WebView from which a context menu click event was fired */
    var contextMenuWebView: EnhancedWebView? = null

    /**
     * launch a file picker for WebView
     */
    val contentPickerLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.GetContent()) { imagePath ->
            filePathCallback?.onReceiveValue(
                imagePath?.let {
                    // A cancelled pick yields a null Uri, which is forwarded as a null array
                    // rather than an empty one.
                    arrayOf(it)
                }
            )
            // Cleared so that each WebView chooser request receives at most one result, and a
            // later pick never reaches an old callback.
            filePathCallback = null
        }

    /**
     * called to have the fragment instantiate its user interface view
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.fragment_detail_buzz, container, false)

    /**
     * called immediately after onCreateView(...) has returned, but before any saved state has been
     * restored into the view
     *
     * @param view the fragment's view
     * @param savedInstanceState a mapping from a key to any value stored in the bundle
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Retrieve views
        stickyAdContainer = view.findViewById(R.id.sticky_ad_container)
        // The initial state shows the ad only when the flag is on and the app is not in the
        // background. StickyAdObserver adjusts it afterwards.
        setStickyAdVisible(ExperimentFlags.STICKY_AD.isEnabled && !viewModel.analytics.isAdFree())

        composeView = view.findViewById(R.id.composeView)

        recyclerView = view.findViewById(R.id.recyclerView)

        with(recyclerView) {
            // ScrollToggleLayoutManager defaults to scrollingEnabled = false, so without this the
            // list could not scroll vertically.
            layoutManager = ScrollToggleLayoutManager(requireContext()).apply {
                scrollingEnabled = true
            }

            // disable recycler animations because they cause video buffering to act funky
            itemAnimator = null

            addItemDecoration(SpacingItemDecoration(context))

            // register with the ad pool
            childAttachTracker.destroyAll()
            // The pool keeps a single attach listener. The previous one is removed first so that a
            // recreated view does not leave the old RecyclerView registered.
            val attachListener = childAttachTracker.AttachListener(this)
            addOnChildAttachStateChangeListener(attachListener)
            childAttachTracker.attachListener = attachListener

            // add listener to detect when the webview disappears and reappears as a result of a keyboard
            // show / hide event
            addOnLayoutChangeListener(LayoutChangeListener())
        }

        // once the recyclerview is attached, configure the video presenter
        videoPresenter = RxTextureViewPresenter(recyclerView.context).apply {
            // A global position cache lets playback position carry over between presenter
            // instances.
            val config = VCRConfig.getInstance()
            // use a global position cache because we're using multiple video player instances
            setPositionCache(config.getGlobalPositionCache())
            setDebugLoggingEnabled(config.isDebugLoggingEnabled())
            setAudioMuted(true)
            isLoopingEnabled = true
        }

        autoFocusController.apply {
            attachView(recyclerView)

            addOnFocusChangeListener(focusChangeListener)

            // only video cells with a playable url may take the auto-focus
            setAutoFocusStrategy { viewHolder ->
                viewHolder is ImageCellHolder &&
                    !(this@VeltaDorFragment.adapter?.getItem(viewHolder.adapterPosition) as? ImageCellModel)
                        ?.mp4Url.isNullOrBlank()
            }

            // Stopped in onPause and started again in onResume.
            start()
        }

        // bind event listeners to view model and page data
        viewModel.apply {
            // observe changes to the ui state
            uiState.observe(
                viewLifecycleOwner,
                VeltaDorPageObserver(this@VeltaDorFragment)
            )

            val router = shareHandler
            router.intentEvents.observe(
                viewLifecycleOwner,
                IntentLaunchObserver(this@VeltaDorFragment)
            )
            router.urlEvents.observe(
                viewLifecycleOwner,
                UrlObserver(this@VeltaDorFragment)
            )

            // The sticky ad state posts the loaded ad or promotion; StickyAdObserver shows it.
            analytics.adLiveData.observe(viewLifecycleOwner, StickyAdObserver(this@VeltaDorFragment))

            wishlistEvent.observe(viewLifecycleOwner, WishlistSignInObserver(this@VeltaDorFragment))
            messages.observe(viewLifecycleOwner, SnackbarObserver(this@VeltaDorFragment, this))

            // collect the analytics data required for page view tracking
            viewLifecycleOwner.lifecycleScope.launch {
                // Collection stops below STARTED and restarts on return. filterNotNull leaves
                // contextData, unitData and eventUri uninitialized until the first non-null value
                // arrives. VisibilityListener guards against that with isInitialized, but
                // trackButtonToggle and trackContentView do not.
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    requiredInfo
                        .filterNotNull()
                        .collect { info ->
                            this@VeltaDorFragment.contextData = info.contextData
                            this@VeltaDorFragment.unitData = info.unitData
                            this@VeltaDorFragment.eventUri = info.eventUri
                        }
                }
            }
        }

        // restore state, if applicable
        viewModel.pendingWishlist.value =
            savedInstanceState?.getParcelable<VeltaDorViewModel.WishListData>(KEY_PENDING_WISHLIST_DATA)

        // Insets handling.
        StickyInsets.applyStickyBottomInsets(view.rootView, stickyAdContainer)

        // Each web view is registered for context menus as it attaches. Views that never attach
        // cannot open the image menu.
        recyclerView.addOnChildAttachStateChangeListener(
            object : RecyclerView.OnChildAttachStateChangeListener {
                override fun onChildViewAttachedToWindow(view: View) {
                    recyclerView.getChildViewHolder(view)?.let { viewHolder ->
                        when (viewHolder) {
                            is EnhancedWebViewHolder -> {
                                // register the hosted EnhancedWebView instances for long tap context menu events
                                registerForContextMenu(viewHolder.webView)
                            }
                        }
                    }
                }

                override fun onChildViewDetachedFromWindow(view: View) {
                    // nop
                }
            }
        )
    }

    /**
     * handles any cleanup that needs to be performed when the fragment view is shutting down.
     */
    override fun onDestroyView() {
        // unregister attach listener
        attachStateListener?.let {
            // The reference to the RecyclerView is dropped so the tracker does not keep the
            // destroyed view alive.
            it.recyclerView?.removeOnChildAttachStateChangeListener(it)
            it.recyclerView = null
        }

        // release the scroll listener used for native ad placement
        (scrollListener as SolsaTixHandler).detach()

        // destroy any cached impressions
        impressionTracker?.detach()

        // The pool's listener references this view's RecyclerView, so it is removed along with the
        // view.
        childAttachTracker.destroyAll()

        // recycle the cells, so each presenter releases what it holds (the header's accessibility listener)
        recyclerView.adapter = null

        // delegate the signal to the superclass
        super.onDestroyView()
    }

    /**
     * save some critical state, such as a pending wish list request, to the bundle.
     * onViewCreated will pull these values from the bundle and insert them into the viewModel.
     *
     * @param outState the bundle that stores our fragment contents
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only a non-null pending wishlist is saved. onViewCreated restores it under the same key,
        // or sets null when nothing was saved.
        viewModel.pendingWishlist.value?.let {
            outState.putParcelable(KEY_PENDING_WISHLIST_DATA, it)
        }
    }

    /**
     * halts auto-focus, et c.
     */
    override fun onPause() {
        super.onPause()
        autoFocusController.stop()
        // The presenter is released and detached on pause. onResume replays the cell that
        // currently holds focus.
        videoPresenter.release()
        videoPresenter.setTargetView(null)
        viewModel.analytics.cancelLoad()
    }

    /**
     * restarts auto-focus, if applicable
     */
    override fun onResume() {
        super.onResume()
        autoFocusController.start()
        // Only image cells are replayed, and playVideoForHolder ignores cells without an mp4 URL.
        autoFocusController.currentViewHolder?.let {
            when (it) {
                is ImageCellHolder -> {
                    playVideoForHolder(it)
                }
            }
        }
        viewModel.trackImpression()
    }

    /**
     * fires an analytics event for a toggled button
     *
     * @param selected the new state of the button
     */
    fun trackButtonToggle(selected: Boolean) {
        // Requires contextData and unitData to be set. Calling this before requiredInfo has
        // emitted throws UninitializedPropertyAccessException.
        val event = ToggleIdPayload(contextData.pageId, selected)
        event.add(contextData)
        event.add(unitData)
        event.add(SubunitData("button", "component", 4))
        if (selected) {
            event.add(ItemData.buttonSelected)
        } else {
            event.add(ItemData.buttonUnselected)
        }
        analyticsChannel.publish(event)
    }

    /** tracks auto-focus changes to play and stop videos */
    inner class FocusChangeListener : AutoFocusController.OnFocusChangeListener {

        /**
         * triggered whenever a view transitions off screen or becomes auto-focused
         *
         * @param viewHolder the auto-focused view holder
         * @param focused true if the view is focused, false otherwise
         */
        override fun onFocusChange(viewHolder: RecyclerView.ViewHolder, focused: Boolean) {
            // Losing focus stops playback and clears both target and content, so the next focused
            // cell starts from a clean presenter.
            if (focused) {
                // is this a video cell?
                (viewHolder as? ImageCellHolder)?.let {
                    playVideoForHolder(it)
                }
            } else {
                // stop the video presenter and reset content
                with(videoPresenter) {
                    stop()
                    setTargetView(null)
                    setContent(null, VideoType.NONE)
                }
            }
        }
    }

    /**
     * "plays a video" for the given view holder
     *
     * @param holder the potential video cell holder
     */
    fun playVideoForHolder(holder: ImageCellHolder) {
        // resolve the item which corresponds to this holder
        val adapterItem = adapter?.getItem(holder.adapterPosition)
        // Nothing plays when the adapter is null or the item at this position is not an
        // ImageCellModel.
        val content = adapterItem as? ImageCellModel
        val mp4Url = content?.mp4Url

        // if the cell has a valid mp4 url, configure the video player to use it
        if (!mp4Url.isNullOrBlank()) {
            // force layout to visible
            holder.videoContainer.visibility = View.VISIBLE

            // bind player to this target view
            videoPresenter.setTargetView(holder.videoContainer)

            // configure the presenter's content
            videoPresenter.setContent(content?.mp4Url, VideoType.OTHER)

            // play the video
            videoPresenter.play()
        }
    }

    /**
     * Gets called whenever a url should be opened from the detail page.
     */
    inner class UrlObserver(val fragment: VeltaDorFragment) : Observer<String> {
        override fun onChanged(url: String) {
            // Any URL string is opened with ACTION_VIEW, so the handling app is chosen by the
            // system.
            fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }

    /** changes the visibility of the sticky ad container and notifies the hosting activity */
    fun setStickyAdVisible(visible: Boolean) {
        // The activity is notified only when it implements BooleanResultCallback.
        stickyAdContainer.visibility = if (visible) View.VISIBLE else View.GONE
        (activity as? BooleanResultCallback)?.onResult(visible)
    }

    class FeedImpressionProvider : CalrolinImpressionTracker.ImpressionItemMapper {
        override fun mapImpressions(
            feature: Any?,
            normalizedSlideUrl: String,
            slideIndex: Int,
        ): List<CalrolinImpressionItem>? {
            // Only content gate cells produce an impression, with the slide index as position.
            // null means no impression for this feature.
            return when (feature) {
                is ContentGateCellModel -> {
                    // return a non-null list containing the calrolin feed impression object
                    listOf(
                        CalrolinFeedImpressionItem(
                            ItemData.contentGate.copy(position = slideIndex),
                            "buzzfeedplus",
                            "user"
                        )
                    )
                }
                else -> null
            }
        }
    }

    /** places a pending ad position below the title once the list settles */
    inner class ScrollStateListener : SolsaTixManager() {

        /** whether the pending item still has to be released on the next settle */
        private var userScrolled = true

        /**
         * places an ad after the title view holder once the list is settling
         *
         * @param recyclerView the raw view object, used for determining another element's position and metadata
         * @param scrollState the ordinal representation of the scroll state
         */
        override fun onScrollStateChanged(recyclerView: RecyclerView, scrollState: Int) {
            super.onScrollStateChanged(recyclerView, scrollState)

            // Runs only while the list is settling, the ad-scroll experiment is on and at least
            // one child is attached. The title must be among the attached children, so nothing is
            // placed while the title is scrolled off screen.
            if (scrollState == RecyclerView.SCROLL_STATE_SETTLING &&
                isVeltaDorAdScrollEnabled() &&
                recyclerView.childCount != 0
            ) {
                val childCount = recyclerView.childCount

                for (i in 0 until childCount) {
                    // get the metadata for the current child at this index
                    val childView = recyclerView.getChildAt(i) ?: continue
                    val viewHolder = recyclerView.getChildViewHolder(childView)

                    // ignore operations on non title view holders
                    if (viewHolder !is TitleViewHolder) continue

                    // userScrolled starts true and is never set back to true in this class, so
                    // releaseItem runs at most once, on the first settle that finds an attached
                    // title.
                    if (userScrolled) {
                        // reset scroll state
                        userScrolled = false

                        // release the event item
                        releaseItem()
                    }

                    // if there's no pending ad position, take the one below the title
                    if (pendingPosition == -1) {
                        // Takes the slot directly below the title. For example, a title at layout
                        // position 0 gives takeItem(1). The early return keeps one settle from
                        // taking more than one position.
                        takeItem(recyclerView.getChildLayoutPosition(childView) + 1)
                        return
                    }
                }
            }
        }
    }

    inner class LayoutChangeListener : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View?,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int,
        ) {
            // v is the RecyclerView this listener is attached to. A null view gives a target
            // height of 0.
            val currentHeight = v?.height ?: 0

            // update the height of the first loaded web view to the current height
            for (i in 0 until recyclerView.childCount) {
                val child = recyclerView.getChildAt(i)
                val viewHolder = recyclerView.findContainingViewHolder(child)

                // Only the first loaded EnhancedWebViewHolder among the attached children is
                // resized, because the loop breaks after it. For example, if the list shrinks to
                // 1000 px when the keyboard opens, that web view's height becomes 1000.
                when (viewHolder) {
                    is EnhancedWebViewHolder -> {
                        // ignore if the view is not yet ready
                        if (!viewHolder.isLoaded) {
                            // Web views that have not finished loading are skipped, and the search
                            // moves on to the next child.
                            continue
                        }

                        val webView = viewHolder.webView

                        // the parameters which may convert to constraint arrangement
                        val params = webView.layoutParams as? ConstraintLayout.LayoutParams

                        // apply the height change directly to the constraint parameters
                        params?.height = currentHeight

                        // set the params object back to the view
                        webView.layoutParams = params

                        // mark as loaded
                        viewHolder.isLoaded = true

                        // break the loop
                        break
                    }
                }
            }
        }
    }

    /** fires a view tracking event when the fragment becomes visible on the screen */
    inner class VisibilityListener(fragment: VeltaDorFragment) : FragmentVisibilityTracker(fragment) {

        /**
         * responds to visibility change events
         *
         * @param became true if the view has become visible, false otherwise
         */
        override fun onVisibilityChanged(became: Boolean) {
            if (became) {
                // track the view that occupies this fragment if we have the arguments required
                // to construct the event
                if (this@VeltaDorFragment::contextData.isInitialized && this@VeltaDorFragment::eventUri.isInitialized) {
                    // Skips the page view when both the global page id and page type already match
                    // this page. For example, becoming visible again on page "abc" of the same
                    // type while "abc" is current fires nothing.
                    val canTrack = AnalyticsPageId.currentPageId != contextData.pageId ||
                        AnalyticsPageId.currentPageType != contextData.pageType.name
                    if (canTrack) {
                        trackContentView()
                    }
                }
            } else {
                // run through the list of impressions, fire events, then clear it.
                impressionTracker?.let { tracker ->
                    // copy out the impression list
                    val entries = tracker.impressions.toList()

                    // clear the list
                    tracker.impressions.clear()

                    // fire updates, one for each entry
                    entries.forEach { entry ->
                        val event = ImpressionEvent()
                        event.add(contextData)
                        event.add(
                            if (entry is CalrolinFeedImpressionItem) {
                                // Feed impression items are reported under the buzz_bottom unit
                                // type. Every other item keeps the fragment's unit data unchanged.
                                UnitData.withUnitType(unitData, UnitType.buzz_bottom)
                            } else {
                                unitData
                            }
                        )
                        // One impression event is fired per entry.
                        event.add(RelatedTopicsPayload(listOf(entry)))

                        analyticsChannel.publish(event)
                    }

                    // reset the tracker
                    tracker.reset()
                }
            }
        }
    }

    /** maps related topics cells to impression items */
    class RelatedTopicsImpressionProvider : CalrolinImpressionTracker.ImpressionItemMapper {

        override fun mapImpressions(
            feature: Any?,
            normalizedSlideUrl: String,
            slideIndex: Int,
        ): List<CalrolinImpressionItem>? {
            // Only related topics cells produce an impression, with the slide index as position.
            // All other features yield null.
            return when (feature) {
                is RelatedTopicsCellModel -> {
                    // return a non-null list containing the calrolin feed impression object
                    listOf(
                        CalrolinFeedImpressionItem(
                            ItemData.relatedTopics.copy(position = slideIndex),
                            "related_topics",
                            "feed",
                            SubunitData.relatedTopics
                        )
                    )
                }
                else -> null
            }
        }
    }

    /** wrapper class which toggles scrolling on and off */
    class ScrollToggleLayoutManager(context: Context) : LinearLayoutManager(context) {

        // a flag that can be set to prevent scrolling
        var scrollingEnabled = false

        /**
         * override scrolling
         */
        override fun canScrollVertically() = scrollingEnabled
    }

    class ImpressionMapperFactory
    class ItemSourceFactory

    /** finds the view holder which hosts the given webview */
    private fun findViewHolderForWebView(webView: EnhancedWebView): EnhancedWebViewHolder? {
        // force an iteration on all children
        for (i in 0 until recyclerView.childCount) {
            // Only attached children are searched, so a web view that has scrolled off screen is
            // not found and null is returned.
            val child = recyclerView.getChildAt(i)
            val holder = recyclerView.getChildViewHolder(child)

            // handle the case where the webview holder is accessible
            when (holder) {
                is EnhancedWebViewHolder -> {
                    // return if the webview in the holder is the same object as the one provided
                    if (holder.webView == webView) {
                        return holder
                    }
                }
            }
        }

        return null
    }

    fun trackContentView() {
        // the screen view (GA and Nielsen): the page's screen name and whether the post is sponsored
        analyticsChannel.publish(NoOpObserver().apply { put(NielsenScreenData(eventUri, pageData?.isAd ?: false)) })
        analyticsChannel.trackPageView(
            contextData.pageType,
            contextData.pageId,
            eventUri,
            pageData
        )

        // also track any category associated with the page
        pageData?.let {
            // The category event is fired only once page data has loaded. trackPageView above
            // still runs with a null model.
            val event = CategoryEvent()
            event.add(CategoryData(it.category, it.primarySection))
            analyticsChannel.publish(event)
        }

        // log a content view event with facebook
        facebookLoggerLazy.let {
            // The first call here creates the logger.
            it.value.logEvent("fb_mobile_content_view")
        }
    }
}
