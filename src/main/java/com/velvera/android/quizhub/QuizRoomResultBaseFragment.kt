/*
 * Provides the shared base for quiz room result screens. Subclasses supply views and analytics
 * values through abstract getters. This class fills a bottom sheet list with the view model's
 * results and sizes the sheet's peek height to the first item. List item events and impression
 * reports go through one event subject, which the analytics tracker subscribes to in onCreate. The
 * steps run in a fixed order: onCreate subscribes, onViewCreated builds the adapter and impression
 * tracker, each pause reports and resets impressions, and each resume restarts tracking.
 */
package com.velvera.android.quizhub

import adapters.QuizHubAdapter
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvera.android.AppContainer
import com.velvera.android.R
import com.velvera.common.analytics.data.UnitType
import com.velvera.common.analytics.subscriptions.ContextData
import com.velvera.common.analytics.subscriptions.UnitData
import com.google.android.material.bottomsheet.BottomSheetBehavior
import events.EventRelay as ViewModelEventSubject
import calrolin.ImpressionListData as ImpressionItemsData
import kotlinx.coroutines.launch
import quizroom.QuizRoomImpressionTracker
import quizroom.QuizRoomCalrolinTracker
import quizroom.QuizRoomResultBinderFactory
import quizroom.QuizRoomResultDiffCallback
import app.payloads.ImpressionEvent

@StabilityInferred(parameters = 0)
abstract class QuizRoomResultBaseFragment : Fragment() {

    /**
     * Null until onViewCreated builds it; lists that arrive before then are dropped by the safe
     * call.
     */
    private var adapter: QuizHubAdapter? = null
    /**
     * Scoped to the fragment, not its view, so the same view model survives view recreation.
     */
    val viewModel: QuizRoomResultViewModel by viewModels()
    private val eventSubject = ViewModelEventSubject<Any>()
    /**
     * Built when the fragment is constructed, reading the analytics client from AppContainer at that
     * point.
     */
    private val calrolinTracker = QuizRoomCalrolinTracker(
        eventSubject,
        AppContainer.getInstance().analytics.calrolinV3Client
    )
    /**
     * Null before the first onViewCreated, so pause and resume skip impression work until the list
     * exists.
     */
    private var impressionTracker: QuizRoomImpressionTracker? = null
    /**
     * True until the first list is submitted, so only that first list forces a scroll to the top.
     */
    open var firstLoad = true

    abstract fun getBottomSheet(): ConstraintLayout
    abstract fun getBottomSheetContainer(): CoordinatorLayout
    abstract fun getNotificationNumber(): TextView
    abstract fun getRecyclerView(): RecyclerView
    abstract fun getScrollView(): ScrollView
    abstract fun getContextData(): ContextData
    abstract fun getPostUrl(): String

    /**
     * getContextData is called once, at the first pause, and its value is cached for the
     * fragment's lifetime.
     */
    private val contextDataLazy by lazy { getContextData() }

    override fun onAttach(context: Context) {
        // The context is wrapped with the results theme before super.onAttach, so the fragment
        // sees the themed context from then on.
        val themeWrapper = ContextThemeWrapper(context, R.style.Theme_BuzzFeed_QuizRoomResults)
        super.onAttach(themeWrapper)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subscribed once per fragment instance, before any view exists, so it receives events
        // from both list items and onPause.
        calrolinTracker.subscribe(this, null)
    }

    override fun onPause() {
        super.onPause()
        // The page id from the context data doubles as the id of the buzz_bottom unit.
        val unitId = contextDataLazy.contextPageId
        impressionTracker?.let {
            // Report the impressions collected so far, then start over
            val items = it.getImpressionItems()
            val event = ImpressionEvent()
            event.add(contextDataLazy)
            event.add(UnitData(UnitType.buzz_bottom, unitId))
            event.add(ImpressionItemsData(items))
            eventSubject.publish(event)
            // Reset after publishing, so the next pause reports only items seen after this one.
            it.reset()
        }
    }

    override fun onResume() {
        super.onResume()
        impressionTracker?.resume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts when it returns, so
            // each restart collects the flow again.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.resultsFlow.collect { processResults(it) }
            }
        }

        getRecyclerView().apply {
            // The recycler view's own context is captured here for the layout manager.
            val currentContext = context
            val factory = QuizRoomResultBinderFactory()
            // Events from bound items go into the same subject that the calrolin tracker
            // subscribed to in onCreate.
            factory.events.subscribe { eventSubject.publish(it) }
            QuizHubAdapter(factory, QuizRoomResultDiffCallback()).let {
                // The same adapter instance is stored on the fragment for processResults and set
                // on the recycler view.
                this@QuizRoomResultBaseFragment.adapter = it
                this.adapter = it
                this.layoutManager = LinearLayoutManager(currentContext)
                // A new listener is created for each view, so its one-shot flag starts over
                // whenever the view is recreated.
                addOnChildAttachStateChangeListener(ChildAttachListener())
                // The impression tracker watches this adapter and attaches to the recycler view;
                // it is kept so pause and resume can drive it.
                QuizRoomImpressionTracker(it).also { tracker ->
                    tracker.attach(this)
                    impressionTracker = tracker
                }
            }
        }
    }

    private fun processResults(items: List<Any>) {
        adapter?.submitList(items)
        if (firstLoad) {
            getRecyclerView().scrollToPosition(0)
            firstLoad = false
        }
    }

    private inner class ChildAttachListener : RecyclerView.OnChildAttachStateChangeListener {

        private var awaitingFirstAttach: Boolean = true

        override fun onChildViewAttachedToWindow(view: View) {

            if (!awaitingFirstAttach) {
                return
            }

            // Returns without clearing the flag if the view has no holder, so later attachments
            // are still checked.
            val vh = getRecyclerView().getChildViewHolder(view) ?: return

            // Only the item at layout position 0 sizes the sheet; other attachments leave the flag
            // set.
            if (vh.layoutPosition != 0) {
                return
            }

            // Size the collapsed bottom sheet to the first item once it is laid out
            getRecyclerView().addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                BottomSheetBehavior.from(getBottomSheet()).peekHeight = vh.itemView.bottom
            }

            // The flag is cleared only after position 0 is handled, but the layout listener stays
            // registered. Every later layout resets the peek height to the first item's bottom;
            // for example, a bottom of 420 px gives a peek height of 420.
            awaitingFirstAttach = false
        }

        /**
         * Detachment needs no handling.
         */
        override fun onChildViewDetachedFromWindow(view: View) {}
    }
}
