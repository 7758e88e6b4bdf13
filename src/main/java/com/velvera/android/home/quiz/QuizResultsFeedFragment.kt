/*
 * Shows the user's completed quiz results as a two-column grid with personality and trivia filter
 * chips, and reports what was seen to analytics. The view model supplies list, filter and header
 * data through LiveData observed once the view exists, and the first personality load starts only
 * when the view model is idle or has failed. A VisibilityTracker follows the RecyclerView. Its
 * visible items are flushed into eventRelay on pause, on hide and before each screen view, and the
 * AnalyticsSubscriber registered in onCreate passes those events on. Navigation requests are
 * handed up to the parent fragment.
 */
package com.velvera.android.home.quiz

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velvera.android.AppContainer
import com.velvera.android.R
import com.velvera.android.databinding.FragmentQuizResultsFeedBinding
import com.velvera.common.analytics.data.ContextPageType
import com.velvera.common.analytics.data.CalrolinProperties
import com.velvera.common.analytics.subscriptions.ContextData
import com.velvera.common.analytics.subscriptions.ScreenInfo
import com.velvera.common.analytics.subscriptions.UnitData
import com.velvera.common.ui.BaseScreenLifecycleObserver
import com.velvera.common.ui.navigation.NavigationController
import com.velvera.common.ui.navigation.NavigationHost
import com.velvera.common.ui.navigation.Route

import java.util.LinkedHashMap

import eventutils.push
import events.ViewModelEventSubject
import hubadapter.QuizHubAdapter
import logging.Logger
import observers.ScrollLifecycleObserver
import pageview.trackPageView
import quizhub.AnalyticsSubscriber
import quizhub.QuizClickListener
import quizhub.QuizHubCellsFactory
import quizhub.QuizHubCheckListener
import quizhub.QuizHubItemDecoration
import quizhub.QuizHubPresenterAdapter
import quizhub.QuizHubScrollHelper
import quizhub.QuizHubScrollListener
import quizhub.QuizHubSpanSizeLookup
import quizhub.ResultClickListener
import quizzes.QuizType
import screenevents.QuizResultsEventList
import screenevents.ScreenEventList
import trackingdata.VisibilityData
import viewutils.ClickUtils
import viewutils.ScrollUtils
import visibility.VisibilityTracker

class QuizResultsFeedFragment : Fragment(), NavigationHost, NavigationController {

    override val isRefreshEnabled: Boolean = false

    private var _binding: FragmentQuizResultsFeedBinding? = null
    /**
     * Throws with this message when read before onCreateView or after onDestroyView, where
     * _binding is null.
     */
    private val binding: FragmentQuizResultsFeedBinding
        get() = requireNotNull(_binding) {
            FragmentQuizResultsFeedBinding::class.java.simpleName +
                " is only available after OnCreateView and before OnDestroyView"
        }

    private val viewModel by viewModels<QuizResultsViewModel>()

    private var adapter: QuizHubAdapter? = null
    private var visibilityTracker: VisibilityTracker? = null
    private lateinit var screenLifeCycleObserver: ScreenLifecycleObserver

    /**
     * Every analytics event from this screen is pushed here, and analyticsSubscriber listens to
     * it.
     */
    private val eventRelay = ViewModelEventSubject<Any>()

    init {
        // Allocated but never used.
        LinkedHashMap<Any, Any>()
        LinkedHashMap<Any, Any>()
    }

    /**
     * Built as a field initializer, so the app container must be ready when the fragment is
     * instantiated, not only when it is created.
     */
    private val analyticsSubscriber = AnalyticsSubscriber(
        eventRelay,
        AppContainer.get().buzzFeedActivityComponent.mainComponent.providesCalrolinClient(),
        AppContainer.get().buzzFeedActivityComponent.mainComponent.providesBellaTro()
    )

    /**
     * One instance is shared by the visibility flush and page-view tracking, so both report the
     * same page type and name.
     */
    private val contextData by lazy {
        ContextData(ContextPageType.feed, "quizzes_completed")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analyticsSubscriber.subscribe(
            this,
            ScreenInfo(feedPath, CalrolinProperties.ScreenType.feed)
        )
        // Screen views, and flushes on show, hide and resume, come from this observer.
        lifecycle.addObserver(ScreenLifecycleObserver(this).also { screenLifeCycleObserver = it })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val fragmentView =
            inflater.inflate(R.layout.fragment_quiz_results_feed, container, false)
        _binding = FragmentQuizResultsFeedBinding.bind(fragmentView)

        return fragmentView
    }

    override fun onDestroyView() {
        // onPause runs before this, so its flush has already used the tracker while it was still
        // attached.
        visibilityTracker?.release()
        _binding = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        flushTracking()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = binding.recyclerView
        // Set up before observing so the adapter exists when the first LiveData value arrives;
        // renderListState drops lists while adapter is null.
        initRecyclerView(recyclerView)

        binding.chipGroup.setOnCheckedChangeListener(QuizHubCheckListener(this))
        ClickUtils.setClickListener(binding.emptyView.browseQuizButton) {
            viewModel.onBrowseQuizzesClicked()
        }

        with(viewModel) {
            results.observe(viewLifecycleOwner) { renderListState(it) }
            context.observe(viewLifecycleOwner) { renderContextState(it) }
            header.observe(viewLifecycleOwner) { renderHeaderState(it) }

            // The view model outlives the view, so a recreated view does not reload while a load
            // is running or has finished.
            if (shouldLoadFeed()) {
                val type = QuizType.PERSONALITY
                // postValue delivers later on the main thread, so the personality chip is checked
                // after this call returns.
                resultsPageContext.postValue(type)
                fetchData(type)
            } else {
                Logger.info("Feed has been loaded or is being loaded. Loading skipped.")
            }
        }
    }

    // Scrolls the list back to the top when it is not already there.
    override fun scrollToTopIfScrolled(): Boolean {
        val recyclerView = binding.recyclerView
        // An offset of 0 means the list is already at the top; returning true tells the caller the
        // request was handled.
        if (recyclerView.computeVerticalScrollOffset() != 0) {
            ScrollUtils.scrollToTop(recyclerView)
            return true
        }
        return false
    }

    override fun isBackHandled(): Boolean = false

    /**
     * Requires a parent fragment that implements NavigationController; otherwise the cast throws.
     */
    override fun navigate(route: Route) = (this.parentFragment as NavigationController).navigate(route)

    private fun initRecyclerView(recyclerView: RecyclerView) = recyclerView.run {
        // Inside run, context is the RecyclerView's context.
        val context = context
        val presenterAdapter = QuizHubPresenterAdapter()
        presenterAdapter.resultPresenter.setListeners(ResultClickListener(this@QuizResultsFeedFragment), null)
        presenterAdapter.quizPresenter.setListeners(QuizClickListener(this@QuizResultsFeedFragment), null)
        // Header clicks go through navigate and so reach the parent controller.
        presenterAdapter.headerPresenter.onClick = { route: Route -> navigate(route) }
        val adapter = QuizHubAdapter(presenterAdapter, QuizHubCellsFactory())
        setAdapter(adapter)
        addItemDecoration(QuizHubItemDecoration(context))
        this@QuizResultsFeedFragment.adapter = adapter
        val gridLayoutManager = GridLayoutManager(context, SPAN_COUNT).apply {
            spanSizeLookup = QuizHubSpanSizeLookup(this@QuizResultsFeedFragment)
            // Caches the span indices the lookup computes, so layout does not recompute them for
            // every position.
            spanSizeLookup.isSpanIndexCacheEnabled = true
        }
        layoutManager = gridLayoutManager
        visibilityTracker = VisibilityTracker(
            adapter,
            QuizHubScrollListener(adapter),
            QuizHubScrollHelper(),
            null
        ).also {
            // Starts tracking which items of this RecyclerView are visible.
            it.attach(this)
            // The observer is tied to the view's lifecycle, so it goes away with this view.
            this@QuizResultsFeedFragment.viewLifecycleOwner.lifecycle
                .addObserver(ScrollLifecycleObserver(this@QuizResultsFeedFragment, it))
        }
    }

    private fun renderListState(items: List<Any>) {
        adapter?.submitList(items)
    }

    private fun renderContextState(quizType: QuizType) {
        // Any type other than PERSONALITY selects the trivia chip.
        when (quizType) {
            QuizType.PERSONALITY -> binding.chipGroup.check(R.id.personality_chip)
            else -> binding.chipGroup.check(R.id.trivia_chip)
        }
    }

    private fun renderHeaderState(@Suppress("UNUSED_PARAMETER") header: Any?) {
        // The header value itself is ignored; only the first item is rebound to pick up the
        // change.
        adapter?.notifyItemChanged(0)
    }

    /**
     * Idle and Failed allow a load; every other state, including a missing value, skips it.
     */
    private fun shouldLoadFeed(): Boolean = when (viewModel.state.value) {
        is QuizResultsViewModel.State.Idle, is QuizResultsViewModel.State.Failed -> true
        else -> false
    }

    private fun flushTracking() {
        // Does nothing until initRecyclerView has created the tracker.
        visibilityTracker?.let {
            eventRelay.push(
                QuizResultsEventList().apply {
                    add(contextData)
                    add(UnitData.feed)
                    add(VisibilityData(it.visibleItems()))
                }
            )
            // Reset after pushing so the next flush reports only items seen since this one.
            it.reset()
        }
    }

    companion object {
        private const val feedPath = "/list/quizzes/completed/results/en-us"

        private const val SPAN_COUNT = 2

        /**
         * Flushes pending visibility first so it is reported before the new screen view, then
         * pushes the screen event list and a page view for feedPath.
         */
        private fun trackScreenView(lifecycleOwner: QuizResultsFeedFragment) {
            lifecycleOwner.flushTracking()
            lifecycleOwner.eventRelay.push(ScreenEventList())
            val context = lifecycleOwner.contextData
            trackPageView(lifecycleOwner.eventRelay, context.screenType, context.contextName, feedPath, null)
        }
    }

    inner class ScreenLifecycleObserver(lifecycleOwner: QuizResultsFeedFragment) :
        BaseScreenLifecycleObserver(lifecycleOwner) {

        override fun onVisibilityChanged(visible: Boolean) {
            if (visible) {
                // Becoming visible starts a new screen view, while hiding only flushes what was
                // seen.
                trackScreenView(this@QuizResultsFeedFragment)
            } else {
                flushTracking()
            }
        }

        override fun onFragmentResume() {
            // Resume also counts as a screen view, after the flush done by the preceding pause.
            trackScreenView(this@QuizResultsFeedFragment)
        }
    }
}
