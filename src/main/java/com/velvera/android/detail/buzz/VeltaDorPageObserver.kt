/*
 * Turns each DetailPageModel the fragment observes into its list screen. The first model, seen
 * while the RecyclerView has no items, sets everything up once: analytics context, the presenters'
 * listeners, the adapter and its event streams, offset and impression tracking, optional ad-scroll
 * handling, vendor tracking for ad posts, jumps to a requested section or comment, and the compose
 * overlay. Each later model only replaces the adapter's model and submits its cells to the differ.
 * AnalyticsClickHandler and the small handle classes give presenters their way back to the
 * fragment.
 */
package com.velvera.android.detail.buzz

import android.view.View
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.Observer
import com.velvera.common.analytics.data.ContextPageType
import com.velvera.common.analytics.data.CalrolinProperties
import com.velvera.common.analytics.data.UnitType
import com.velvera.common.analytics.subscriptions.ContextData
import com.velvera.common.analytics.subscriptions.ScreenInfo
import com.velvera.common.analytics.subscriptions.UnitData
import ads.nativead.AdUnit2
import holder.Identifiable
import app.veltador.cells.ContentGateCellModel
import app.veltador.cells.ConnatixVideoCellModel
import celltracking.ItemOffsetManager
import app.feed.impression.DetailImpressionTracker
import detail.BuzzFeedDetailModule
import experiments.isVeltaDorAdScrollEnabled
import eventbus.observeEvents
import com.velvera.android.AppContainer
import comments2.CommentsLauncher
import app.detail2.DetailPageModel
import app.detail.fallback.FallbackAnalyticsObserver
import app.solsatix.SolsaTixHandler
import app.analytics.tracking.trackSubbuzzClick
import logging.Logger2
import o6.RecyclerViewUtils

class VeltaDorPageObserver(
    private val fragment: VeltaDorFragment
) : Observer<DetailPageModel> {

    override fun onChanged(value: DetailPageModel) {
        val fragment = fragment
        // The item count picks the branch: zero, or no adapter yet, means the list was never
        // filled and the full setup runs; any other count only diffs the new model in.
        val itemCount = fragment.recyclerView.adapter?.itemCount ?: 0
        // Stored before the branch, so both paths leave the fragment holding the latest model.
        fragment.pageData = value

        when {
            (itemCount == 0) -> {
                // Context and unit data both key on the post id; eventUri is the same post path
                // used for the screen info below.
                fragment.contextData = ContextData(ContextPageType.buzz, value.id)
                fragment.unitData = UnitData(UnitType.buzz_body, value.id)
                fragment.eventUri = value.getPostPath()
                // The slot is read once, at setup; a later slot change does not reach the sticky
                // ad through this observer.
                val currentAdType = fragment.viewModel.analytics.adSlot
                // A null ad slot leaves the sticky ad's visibility unchanged. It is hidden only
                // for a partner slot (which loads no sticky ad).
                if (currentAdType != null && currentAdType.partner) {
                    fragment.setStickyAdVisible(false)
                }
                // Screen-view analytics are bound to the fragment with the post path as screen
                // name and bpage as type; each instance!! throws if the detail module has not been
                // set up.
                FallbackAnalyticsObserver(
                    BuzzFeedDetailModule.instance!!.dependencies.calrolinV3Client,
                    BuzzFeedDetailModule.instance!!.dependencies.screenViewTracker,
                    fragment.analyticsChannel,
                    BuzzFeedDetailModule.instance!!.dependencies.nielsenClient
                ).bind(
                    fragment,
                    ScreenInfo(value.getPostPath(), CalrolinProperties.ScreenType.bpage)
                )

                // These four objects are created once per page and shared by every presenter that
                // takes them, so all cells route their taps to the same instances.
                val veltaDorAnalyticsClickHandler = AnalyticsClickHandler(fragment, value)
                val adRequestHandler = AdRequestHandler(fragment, 0)
                val refreshChecker = RefreshChecker(fragment)
                val fragmentWrapper = VeltaDorFragmentWrapper(fragment)
                // The presenters are wired inside apply before the adapter is built from viewType,
                // so every cell it creates already has its listeners.
                val viewType = VeltaDorViewTypeAdapter().apply {
                    featureCellPresenter.clickHandler = veltaDorAnalyticsClickHandler
                    itemCellPresenter.linkListener = veltaDorAnalyticsClickHandler
                    imageCellPresenter.apply {
                        linkListener = veltaDorAnalyticsClickHandler
                        buzzListener = adRequestHandler
                        actionListener = fragmentWrapper
                    }
                    footerCellPresenter.apply {
                        linkListener = veltaDorAnalyticsClickHandler
                        fragmentCallback = OmidDeviceStateProvider(fragment)
                    }
                    emptyCellPresenter.linkListener = veltaDorAnalyticsClickHandler
                    correctionCellPresenter.linkListener = veltaDorAnalyticsClickHandler
                    // Each grouped presenter gets the same refresh checker, link listener and
                    // wrapper as the single presenters.
                    groupedCellPresenters.forEach {
                        it.apply {
                            actionHandler = refreshChecker
                            linkListener = veltaDorAnalyticsClickHandler
                            actionListener = fragmentWrapper
                        }
                    }
                    videoCellPresenter.linkListener = veltaDorAnalyticsClickHandler
                    headerCellPresenter.apply {
                        clickHandler = VeltaDorFragmentRef(fragment)
                        linkListener = veltaDorAnalyticsClickHandler
                    }
                    pollCellPresenter.listener = BuzzBottomBinder(fragment)

                    adCellPresenter.listener = CellViewHolder(fragment)

                    // Like, share and comment cells share one listener instance.
                    val veltaDorLinkClickListener = VeltaDorLinkClickListener(fragment)
                    likeCellPresenter.callback = veltaDorLinkClickListener
                    shareCellPresenter.callback = veltaDorLinkClickListener
                    commentCellPresenter.callback = veltaDorLinkClickListener
                    spacerCellPresenter.itemCallback = RelatedContentCallback(fragment)

                    relatedTopicsPresenter.clickHandler = RelatedTopicClickHandler(fragment)

                    paywallPresenter.apply {
                        // firstOrNull gives null when the token state's replay cache is empty. The
                        // value is read only at setup, so later sign-in changes do not update
                        // isExpanded here.
                        val membership = fragment.viewModel.authRepository.tokenStateView.replayCache.firstOrNull()
                        // The sign-in row is shown unless the signed-in user holds a membership; with
                        // no user state, the paywall keeps it.
                        isExpanded = membership != null && membership.isSubscribed()
                        // Each lambda builds a new callback object per tap and invokes it at once.
                        onRetryClick = { VeltaDorCallback(fragment, 0)() }
                        onReadMoreClick = { VeltaDorSubscriptionsCallback(fragment, 0)() }
                        onCloseClick = { VeltaDorLambda(fragment, 0)() }
                    }

                    webEmbedPresenter.apply {
                        webViewFactory = WebViewActionHandler(fragment)
                        authCookieSource = UrlActionHandler(fragment, 0)
                        commSource = FileChooserHandler(fragment)
                        actionSource = VeltaDorActionHandler(fragment)
                    }
                }
                // The adapter starts from this first model; later models reach it only through the
                // else branch.
                val adapter = VeltaDorAdapter(viewType, value)

                // The adapter's events and the spacer presenter's data, mapped through
                // BottomCellEventDecorator, both feed the fragment's event router.
                fragment.eventRouter.add(adapter.events)
                fragment.eventRouter.add(
                    viewType.spacerCellPresenter.dataSource.map(
                        BottomCellEventDecorator(fragment, 1)
                    )
                )
                // Adapter events are also sent to the scroll-depth logger, but only while the view
                // lifecycle owner is alive.
                adapter.events.observeEvents(
                    fragment.viewLifecycleOwner,
                    ScrollDepthLogger(fragment, 2)
                )
                // The adapter is kept on the fragment as well as set on the RecyclerView, since
                // the else branch finds it through fragment.adapter.
                fragment.adapter = adapter
                fragment.recyclerView.adapter = adapter
                // The offset manager needs the adapter and the RecyclerView, listens for child
                // attach and detach, and is also stored on the fragment as its attach state
                // listener.
                val itemOffsetManager = ItemOffsetManager(adapter)
                fragment.attachStateListener = itemOffsetManager
                itemOffsetManager.recyclerView = fragment.recyclerView
                fragment.recyclerView.addOnChildAttachStateChangeListener(
                    itemOffsetManager
                )

                // Impression tracking is attached to the same RecyclerView and built from the
                // fragment's impression mapper and item source factories; the tracker is kept on
                // the fragment.
                val cellDecorator = DetailImpressionTracker(
                    adapter,
                    VeltaDorFragment.ImpressionMapperFactory(),
                    VeltaDorFragment.ItemSourceFactory()
                )
                cellDecorator.attachTo(fragment.recyclerView)
                fragment.impressionTracker = cellDecorator
                // With the experiment on, scrollListener must be a SolsaTixHandler, since the cast
                // is unchecked and throws otherwise.
                if (isVeltaDorAdScrollEnabled()) {
                    (fragment.scrollListener as SolsaTixHandler).attach(fragment.recyclerView, fragment.viewModel)
                }
                fragment.trackContentView()
                // Ad posts request the pixel-tracking unit once, at setup; without a page state
                // the request is skipped and only an error is logged.
                if (value.isAd) {
                    val model = fragment.viewModel
                    val pageModel = model.pageState.value
                    if (pageModel == null) {
                        Logger2.error("PageModel is null, vendor tracking dropped.")
                    } else {
                        // The story's pixel-tracking unit, requested on the page's own ad placement.
                        val adType = AdUnit2.PixelTrackingStoryAdUnit
                        val adLoader = model.adRepository
                        adLoader.loadAd(pageModel.adLocation, adType, null)
                    }
                }

                // A requested section is found by id among the page's cells. indexOfFirst gives -1
                // when nothing matches, and index > 0 also skips a match at position 0, where the
                // list already starts; a match on the fourth cell gives index 3 and a smooth
                // scroll there.
                fragment.detailPageArguments.subbuzzId?.let { sectionId ->
                    val index = value.cellModels.indexOfFirst {
                        (it as? Identifiable)?.id == sectionId
                    }
                    if (index > 0 && (index < value.cellModels.size)) {
                        RecyclerViewUtils.smoothScrollToPosition(fragment.recyclerView, index)
                    }
                }
                // A requested comment opens the comments screen at that id, but only while the
                // view model already holds a page state.
                fragment.detailPageArguments.commentId?.let { showCommentId ->
                    val model = fragment.viewModel
                    val activity = fragment.requireActivity()
                    val pageModel = model.pageState.value
                    if (pageModel != null) {
                        CommentsLauncher.openComments(AppContainer.get(), activity, pageModel, null, showCommentId)
                    }
                }

                // The compose overlay is only shown when neither the module, the page (a shopping post or one with its own video cell) nor the user turned it off
                if (!BuzzFeedDetailModule.instance!!.isOverlayDisabled) {
                    // These checks read the view model's page state rather than the incoming
                    // value, and a null state shows no overlay. A content gate cell also keeps the
                    // overlay hidden.
                    val pageModel = fragment.viewModel.pageState.value
                    if (pageModel != null) {
                        if (pageModel.cellModels.any { it is ContentGateCellModel } ||
                            pageModel.isShopping || pageModel.cellModels.any { it is ConnatixVideoCellModel } ||
                            fragment.viewModel.overlayDismissed.value
                        ) {
                            // This returns from onChanged itself; the overlay is the last setup
                            // step, so no other setup is skipped by it.
                            return
                        }
                        fragment.composeView.visibility = View.VISIBLE
                        fragment.composeView.apply {
                            visibility = View.VISIBLE
                            // The composition is disposed when the view tree's lifecycle is
                            // destroyed; ComposeVisibilityCollector disposes it earlier when a
                            // dismissal arrives.
                            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                            setContent {
                                PlayerComposable(fragment)()
                            }
                        }
                    }
                }
            }
            else -> {
                // Later models update the existing adapter: its model is replaced and the differ
                // compares the new cell list with the shown one. With no adapter stored, the model
                // is not shown.
                fragment.adapter?.let {
                    it.model = value
                    it.differ.submitList(value.cellModels)
                }
            }
        }
    }

}

/**
 * The cells' link listener: a link tapped in a cell's text is tracked as a subbuzz click of the
 * page [content] and opened through the view model's link routing.
 */
class AnalyticsClickHandler(val host: VeltaDorFragment, val content: Any) {
    /**
     * The tapped position is resolved to the adapter's item. When there is no adapter or the item
     * is not Identifiable, the tracked id is an empty string; the url is then handed to the view
     * model's shareUrl.
     */
    fun reportSubbuzzEvent(pos: Int, url: String) {
        val item = host.adapter?.getItem(pos)
        trackSubbuzzClick(host, (item as? Identifiable)?.id ?: "", pos, null, url)
        host.viewModel.shareUrl(url)
    }
}

/** The image cells' handle on the fragment (image taps open the gallery from its view model). */
class AdRequestHandler(val fragment: Any, val kind: Int)

/** The cells' wishlist buttons' handle on the fragment. */
class VeltaDorFragmentWrapper(val fragment: VeltaDorFragment)

/** The video cells' handle on the fragment. */
class VeltaDorFragmentRef(val fragment: VeltaDorFragment)

/** The embed cells' handle on the fragment (their links open through its view model). */
class OmidDeviceStateProvider(val target: Any)

/** The related content package's handle on the fragment (a tapped post opens through its view model). */
class RelatedContentCallback(val fragment: Any)

/** The related link cards' handle on the fragment. */
class VeltaDorFragmentHolder(val fragment: VeltaDorFragment)

/**
 * The banner ad cell's listener: the banner (an ad view) takes its own taps and opens its
 * click-through itself, so a tap on the cell adds nothing on the page.
 */
class CellViewHolder(val fragment: VeltaDorFragment) :
    app.feed.PresenterListener<androidx.recyclerview.widget.RecyclerView.ViewHolder, Any?> {
    override fun onBind(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, item: Any?) {}
    override fun onBindPayload(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, item: Any?) {}
}
