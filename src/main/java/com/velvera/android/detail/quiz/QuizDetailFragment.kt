/*
 * Shows a quiz as a list of cells in a RecyclerView and drives it from QuizViewModel. onCreate
 * obtains and restores the view model, and onViewCreated wires cell click delegates into a
 * CellListAdapter before observing the view model's LiveData. Clicks and answer callbacks go to
 * the view model, which pushes back new cells, progress values and events that show the next or
 * result button, a reveal dialog or the results. Analytics events flow through eventSubject into a
 * QuizSubscriptions created once the page model arrives. The quiz ends by replacing
 * detailContainer with a QuizResultFragment.
 */
package com.velvera.android.detail.quiz

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvera.ads.config.AdsFeatureFlag
import com.velvera.ads.config.BannerFeatureFlag
import com.velvera.advertisement.banner.BannerViewDelegate
import com.velvera.android.analytics.data.model.ContentItemData
import com.velvera.android.detail.DetailModule
import com.velvera.android.detail.cells.AnswerCellModel
import com.velvera.android.detail.cells.ChoiceCellModel
import com.velvera.android.detail.cells.ChoiceViewHolder
import com.velvera.android.detail.cells.ImageChoiceCellModel
import com.velvera.android.detail.cells.ImageChoiceViewHolder
import com.velvera.android.detail.cells.OutcomeItem
import com.velvera.android.detail.cells.OutcomeViewHolder
import com.velvera.android.detail.cells.ResultItem
import com.velvera.android.detail.cells.ResultViewHolder
import com.velvera.android.detail.cells.RevealCellModel
import com.velvera.android.detail.cells.R as CellsR
import com.velvera.android.detail.cells.common.AnswerSelectedListener
import com.velvera.android.detail.cells.common.CellDiffCallback
import com.velvera.android.detail.cells.view.SpacingItemDecoration
import com.velvera.android.detail.common.DetailPageActivity
import com.velvera.android.detail.common.DetailPageArguments
import com.velvera.android.detail.resources.R
import com.velvera.android.detail.viewmodel.ViewModelProviderHelper
import com.velvera.common.analytics.data.CalrolinProperties
import com.velvera.common.analytics.subscriptions.ScreenInfo
import com.velvera.commonutils.view.pxToDp
import com.velvera.commonutils.view.runAfterLayout
import com.velvera.data.detail.model.DetailPageModel
import com.velvera.message.framework.events.AnalyticsEvent
import com.velvera.message.framework.events.AnalyticsSimpleEvent
import com.velvera.message.framework.publish
import com.velvera.ui.adapter.CellListAdapter
import com.velvera.ui.adapter.CellPresenter
import io.reactivex.subjects.PublishSubject

class QuizDetailFragment : Fragment() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var metadataButton: Button
    private lateinit var progressBar: ProgressBar
    private lateinit var progressText: TextView
    private lateinit var quizBannerContainer: FrameLayout

    private lateinit var detailPageArguments: DetailPageArguments

    private lateinit var viewModel: QuizViewModel
    private lateinit var quizSubscriptions: QuizSubscriptions
    /**
     * Null until setupAdapter runs in onViewCreated, so calls go through ?. and are skipped before
     * that.
     */
    private var adapter: CellListAdapter<Any>? = null
    /**
     * Holds the presenters whose click delegates setupAdapter installs, and the adapter is built
     * from it.
     */
    private val cellDelegates = QuizCellDelegates()
    /**
     * Guard read by handleResultCell and handleAnswerSelected. It is set back to true each time
     * new cells are submitted. It is set to false once one answer has been handled or the next
     * button is shown, so repeat taps on the same question are ignored.
     */
    private var isFirstLoad = true
    /**
     * Analytics events are published here and consumed by the QuizSubscriptions made in
     * startSubscriptions. A PublishSubject only delivers to current subscribers, so events
     * published before that subscription exists are not replayed.
     */
    private val eventSubject = PublishSubject.create<Any>()
    /**
     * Registered on the fragment manager in onCreate and unregistered in onDestroy.
     */
    private val lifecycleCallbacks = FragmentResumeCallbacks()

    companion object {
        // Keys for values written in onSaveInstanceState; the two progress keys are read back in
        // onViewCreated.
        private const val KEY_QUESTION_COUNT = "KEY_QUESTION_COUNT"
        private const val KEY_QUIZ_SIZE = "KEY_QUIZ_SIZE"
        private const val QUIZ_PROGRESS_COUNT = "QUIZ_PROGRESS_COUNT"
        private const val QUIZ_PROGRESS_TEXT = "QUIZ_PROGRESS_TEXT"
    }

    /**
     * onCreate for the Fragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // State is restored into the view model before initialize runs further down, and only when
        // the fragment is being re-created.
        viewModel = ViewModelProviderHelper.obtain(this, QuizViewModel::class.java).apply {
            savedInstanceState?.let {
                restoreState(savedInstanceState)
            }
        }

        // The registration is not recursive, so only fragments added directly to this manager
        // trigger the callbacks, such as the reveal dialog shown in showRevealDialog.
        fragmentManager?.registerFragmentLifecycleCallbacks(lifecycleCallbacks, false)

        // requireNotNull throws IllegalArgumentException when the fragment has no arguments
        // bundle.
        detailPageArguments = DetailPageArguments(
            requireNotNull(
                arguments
            )
        )
            .apply {
                viewModel.initialize(this)
            }
    }

    /**
     * onCreateView for the Fragment.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_detail_quiz, container, false)
    }

    /**
     * Called on viewCreated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.quiz_rv)
        // The adapter is set up before observeViewModel so the first cell list has an adapter to
        // go to.
        setupAdapter(recyclerView)

        quizBannerContainer = view.findViewById(R.id.quiz_banner_container)
        quizBannerContainer.visibility = if (BannerFeatureFlag.isEnabled()) View.VISIBLE else View.GONE

        progressBar = view.findViewById(R.id.progressBar)
        progressText = view.findViewById(R.id.progressText)

        observeViewModel(viewModel)

        // Restores the progress bar value and label saved in onSaveInstanceState. A missing text
        // falls back to an empty string, which lets the quizProgressSize observer write the
        // initial label.
        savedInstanceState?.let {
            progressBar.progress = it.getInt(QUIZ_PROGRESS_COUNT)
            progressText.text = it.getString(QUIZ_PROGRESS_TEXT, "")
        }
    }

    private fun setupAdapter(recyclerView: RecyclerView) {
        // Result and outcome cells both route to handleResultCell, which is guarded by
        // isFirstLoad. The choice and image choice clicks below go straight to the view model with
        // the holder's adapter position and do not check the guard.
        cellDelegates.resultPresenter.setCellDelegate(object : CellPresenter.CellDelegate<ResultViewHolder, ResultItem>() {
            override fun onCellClicked(holder: ResultViewHolder, item: ResultItem?) {
                item?.let {
                    handleResultCell(item)
                }
            }
        })
        cellDelegates.outcomePresenter.setCellDelegate(object : CellPresenter.CellDelegate<OutcomeViewHolder, OutcomeItem>() {
            override fun onCellClicked(holder: OutcomeViewHolder, item: OutcomeItem?) {
                item?.let {
                    handleResultCell(item)
                }
            }
        })
        cellDelegates.choicePresenter.setCellDelegate(object : CellPresenter.CellDelegate<ChoiceViewHolder, ChoiceCellModel>() {
            override fun onCellClicked(holder: ChoiceViewHolder, item: ChoiceCellModel?) {
                item?.let {
                    viewModel.onChoiceSelected(it, holder.adapterPosition)
                    trackAnalyticsEvent(it.questionTitle, it.linkType)
                }
            }
        })
        cellDelegates.imageChoicePresenter.setCellDelegate(object : CellPresenter.CellDelegate<ImageChoiceViewHolder, ImageChoiceCellModel>() {
            override fun onCellClicked(holder: ImageChoiceViewHolder, item: ImageChoiceCellModel?) {
                item?.let {
                    viewModel.onChoiceSelected(it, holder.adapterPosition)
                    trackAnalyticsEvent(it.questionTitle, it.linkType)
                }
            }
        })
        // Answer cells report correctness and an id instead of a click; handleAnswerSelected
        // forwards them once per cell list.
        cellDelegates.answerPresenter.setAnswerSelectedListener(
            object : AnswerSelectedListener {
                override fun onAnswerSelected(isCorrect: Boolean, id: String) {
                    handleAnswerSelected(isCorrect, id)
                }
            }
        )

        adapter = CellListAdapter(cellDelegates, CellDiffCallback)

        recyclerView.let {
            it.adapter = adapter
            it.addItemDecoration(SpacingItemDecoration(16))
        }
    }

    private fun observeViewModel(viewModel: QuizViewModel) {
        viewModel.detailPageModel.observe(viewLifecycleOwner, Observer {
            // Each emitted page model starts a new analytics subscription and is handed to the
            // host activity when that host is a DetailPageActivity.
            val model = it as DetailPageModel

            startSubscriptions(model.fallbackUrl)
            (activity as? DetailPageActivity)?.let { activity ->
                activity.onDetailPageModelLoaded(model)
            }
        })

        viewModel.bannerAd.observe(viewLifecycleOwner, Observer {
            (it as? BannerViewDelegate)?.let { banner -> showBanner(banner) }
        })

        viewModel.quizCells.observe(viewLifecycleOwner, Observer {
            submitCells(it as List<Any>)
            // isFirstLoad is re-armed after each new list so the next question accepts one answer.
            isFirstLoad = true
        })
        viewModel.quizProgressSize.observe(viewLifecycleOwner, Observer {
            val max = it as Int
            progressBar.max = max
            // The initial label, formatted with 0 and the max, is written only when the label is
            // empty, so a label restored from saved state is kept.
            if (progressText.text.toString().isEmpty()) {
                progressText.text = getString(R.string.progress_text, 0, max)
            }
        })
        viewModel.quizProgress.observe(viewLifecycleOwner, Observer {
            val progress = it as Int

            // The animated setProgress overload exists from API 24 (N); older devices set the
            // value without animation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                progressBar.setProgress(progress, true)
            } else {
                progressBar.progress = progress
            }
            // The label uses the bar's current max, which the quizProgressSize observer sets.
            progressText.text = getString(R.string.progress_text, progress, progressBar.max)
        })
        viewModel.showResultButtonEvent.observe(viewLifecycleOwner, Observer {
            showResultButtonView()
        })
        viewModel.showNextButtonEvent.observe(viewLifecycleOwner, Observer { showNextButtonView() })
        viewModel.revealCell.observe(viewLifecycleOwner, Observer {
            val model = it as RevealCellModel
            showRevealDialog(model)
        })
        viewModel.showResultsEvent.observe(viewLifecycleOwner, Observer { scheduleResultsDelayed() })
    }

    private fun startSubscriptions(fallbackUrl: String) {
        // A new QuizSubscriptions is created each time the page model is delivered, and every one
        // of them shares the fragment's eventSubject.
        quizSubscriptions = QuizSubscriptions(DetailModule.component().analyticsClient(), eventSubject)
        val uri = Uri.parse(fallbackUrl)
        // The screen path is built from the last path segment of the fallback URL: a path ending
        // in the segment abc gives /post/abc.
        var screenUrl = uri.lastPathSegment
        quizSubscriptions.subscribe(this, ScreenInfo(
            "/post/$screenUrl",
            CalrolinProperties.ScreenType.quiz
        ))
    }

    private fun submitCells(cells: List<Any>) {
        // In grid mode a new GridLayoutManager is installed on every submit, with the span count
        // and per-position span sizes taken from the view model.
        if (viewModel.isGridLayout()) {
            val numSpans = viewModel.spanCount
            val gridLayoutManager = GridLayoutManager(context,
                numSpans).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int = viewModel.getSpanSize(position)
                }
            }
            val lookup = gridLayoutManager.spanSizeLookup
            // Caching span indexes assumes getSpanSize keeps returning the same value for a
            // position; because a new manager is built on each submit, each list starts with a
            // fresh cache.
            lookup.isSpanIndexCacheEnabled = true

            recyclerView.layoutManager = gridLayoutManager
        }

        // Stays null unless ads are enabled, the new list holds no banner and the adapter already
        // shows items.
        var updateListener: AsyncListDiffer.ListListener<Any>? = null
        if (AdsFeatureFlag.isEnabled()) {
            if (cells.none { it is BannerViewDelegate }) {
                // An empty list is measured after its first layout; otherwise after the new list is applied.
                if (adapter?.itemCount == 0) {
                    runAfterLayout(recyclerView) {
                        // Spacing is the view height minus the content height. A 1200 px view with
                        // 900 px of content gives 300 px, which pxToDp converts. Content taller
                        // than the view gives a negative value.
                        viewModel.updateBottomSpacing(pxToDp(
                            recyclerView.context,
                            recyclerView.height - recyclerView.computeVerticalScrollRange().toFloat()))
                    }
                } else {
                    updateListener = CurrentListListener(this)
                }
            }
        }

        // The list is diffed with CellDiffCallback; the listener, when present, fires once the new
        // list is current.
        adapter?.submitList(cells, updateListener)
    }

    private fun showResultButtonView() {
        progressBar.visibility = View.GONE
        progressText.visibility = View.GONE
        metadataButton = requireView().findViewById(R.id.metadata)
        metadataButton.visibility = View.VISIBLE
        // Falls back to the cells module's next string when the view model has no result button
        // text.
        metadataButton.text = viewModel.resultButtonText ?: getText(CellsR.string.next)
        // This click opens the results directly, without the onQuizFinished call made in
        // scheduleResultsDelayed.
        metadataButton.setOnClickListener { showResultFragment() }
    }

    private fun showBanner(bannerViewDelegate: BannerViewDelegate) {
        if (quizBannerContainer.childCount > 0) {
            quizBannerContainer.removeAllViews()
        }
        // A view can have only one parent, and addView throws IllegalStateException otherwise, so
        // the banner is detached from any earlier container first.
        if (bannerViewDelegate.view.parent != null) {
            (bannerViewDelegate.view.parent as ViewGroup).removeView(bannerViewDelegate.view)
        }
        quizBannerContainer.addView(bannerViewDelegate.view)
    }

    private fun handleResultCell(resultArgs: AnswerCellModel) {
        if (isFirstLoad) {
            isFirstLoad = false

            trackAnalyticsEvent(resultArgs.questionTitle, resultArgs.linkType)
            // Passes the view model's current questionCount together with the selected cell model.
            viewModel.onAnswerSelected(viewModel.questionCount, resultArgs)
        }
    }

    private fun trackAnalyticsEvent(questionTitle: String, linkType: String?) {
        val event = AnalyticsEvent(
            viewModel.quizTitle ?: "",
            questionTitle,
            viewModel.quizType,
            linkType,
            null
        )
        // Without a loaded page model the event is built but never published.
        val model = viewModel.detailPageModel.value ?: return
        // The event's own itemId fills the last ContentItemData slot.
        event.setContentData(ContentItemData(model.id, model.title, model.type, model.category, event.itemId))
        publish(eventSubject, event)
    }


    private fun showNextButtonView() {
        // Further answers to the current question are ignored until new cells re-arm isFirstLoad.
        isFirstLoad = false
        // The button is looked up here only if showResultButtonView has not already done so.
        if (!::metadataButton.isInitialized) metadataButton = requireView().findViewById(R.id.metadata)
        metadataButton.visibility = View.VISIBLE
        metadataButton.text = getString(R.string.next)
        metadataButton.setOnClickListener {
            // A hidden view takes no clicks, so hiding the button first keeps a second tap from
            // advancing twice.
            metadataButton.visibility = View.GONE
            advance()
        }
    }

    private fun scheduleResultsDelayed() {
        // The view model is told the quiz finished, and the results fragment is shown 300 ms
        // later.
        viewModel.onQuizFinished()
        // Handler() binds to the calling thread's Looper; LiveData observers and click listeners
        // run on the main thread, so the runnable is posted there. The delayed commit may land
        // after state is saved, which commitAllowingStateLoss in showResultFragment tolerates.
        Handler().postDelayed({
            showResultFragment()
        }, 300)
    }

    private fun showResultFragment() {
        var fragTransaction: FragmentTransaction? = null
        // ResultArgs collects the result cell model, when the view model has one, and the page
        // metadata, which may be null. Its bundle becomes the result fragment's arguments.
        val resultArgs = ResultArgs().also {
            viewModel.resultCellModel?.let {
                resultModel ->
                trackShare(if (resultModel.title.isNotEmpty()) resultModel.title else "")
                it.setResultCellModel(resultModel)
            }

            it.setMetadata(viewModel.detailPageModel.value?.metadata)
        }
        val fragobj = QuizResultFragment().apply {
            arguments = resultArgs.bundle
        }
        // Replaces whatever is in detailContainer with the result fragment, using slide
        // animations; with a null fragmentManager nothing is committed.
        fragTransaction = fragmentManager?.beginTransaction()
        fragTransaction?.setCustomAnimations(R.anim.slideup, R.anim.slidedown)
        fragTransaction?.replace(R.id.detailContainer, fragobj)
        // commitAllowingStateLoss lets the commit go through after onSaveInstanceState, at the
        // cost of losing the transaction if the state is later restored.
        fragTransaction?.commitAllowingStateLoss()
    }

    private fun trackShare(headline: String) {
        // Nothing is published until a page model is loaded; the page id fills both id slots of
        // ContentItemData.
        viewModel.detailPageModel.value?.let {
            publish(eventSubject, AnalyticsSimpleEvent(headline).apply {
                setContentData(
                    ContentItemData(
                        it.id,
                        it.title,
                        it.type,
                        it.category,
                        it.id
                    )
                )
            })
        }
    }

    private fun handleAnswerSelected(isCorrect: Boolean, id: String) {
        if (isFirstLoad) {
            isFirstLoad = false

            // The answer id is sent in the question title field of the analytics event, with no
            // link type.
            trackAnalyticsEvent(id, null)
            viewModel.onAnswerSelected(viewModel.questionCount, isCorrect)
        }
    }

    private fun showRevealDialog(revealModel: RevealCellModel) {
        // The tag lets the fragment manager find the dialog; its next callback is attached in
        // FragmentResumeCallbacks, not here.
        fragmentManager?.let {
            TriviaRevealDialogFragment.newInstance(revealModel)
                .show(it,
                "TriviaRevealDialogFragment")
        }
    }

    /**
     * Moves to the next question, or to the results when there is none.
     */
    fun advance() {
        // Reached from the next button and from the reveal dialog's onNext.
        if (viewModel.hasNextQuestion()) {
            viewModel.showNextQuestion()
        } else {
            scheduleResultsDelayed()
        }
    }

    /**
     * onSaveInstanceState for the Fragment.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // questionCount and quiz size go into the same bundle that onCreate later hands to
        // restoreState, alongside whatever saveState adds. Quiz size is stored as 0 if it has not
        // been emitted yet.
        outState.putInt(KEY_QUESTION_COUNT, viewModel.questionCount)
        outState.putInt(KEY_QUIZ_SIZE, viewModel.quizProgressSize.value ?: 0)
        outState.putInt(QUIZ_PROGRESS_COUNT, progressBar.progress)
        outState.putString(QUIZ_PROGRESS_TEXT, progressText.text.toString())

        viewModel.saveState(outState)
    }

    /**
     * onResume for the Fragment.
     */
    override fun onResume() {
        super.onResume()
        // The view model is resumed and paused in step with the fragment.
        viewModel.resume()
    }

    /**
     * onPause for the Fragment.
     */
    override fun onPause() {
        super.onPause()
        viewModel.pause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Unregisters from the same manager used for registration in onCreate.
        fragmentManager?.unregisterFragmentLifecycleCallbacks(lifecycleCallbacks)
        super.onDestroy()
    }

    /**
     * The listener is attached on every resume of a TriviaRevealDialogFragment, so a dialog
     * re-created by the fragment manager after a configuration change still moves the quiz on.
     * advance checks hasNextQuestion itself, so the position and isLastItem arguments are not
     * consulted.
     */
    private inner class FragmentResumeCallbacks : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentResumed(fm: FragmentManager, fragment: Fragment) {
            super.onFragmentResumed(fm, fragment)
            if (fragment is TriviaRevealDialogFragment) {
                fragment.setOnNextListener(object : TriviaRevealDialogFragment.OnNextListener {
                    override fun onNext(position: Int, isLastItem: Boolean) {
                        advance()
                    }
                })
            }
        }
    }

    /**
     * Nested rather than inner, so it holds the fragment through its constructor, yet it can still
     * reach the fragment's private members. It measures bottom spacing once, after the new list is
     * laid out.
     */
    class CurrentListListener(private val fragment: QuizDetailFragment) : AsyncListDiffer.ListListener<Any> {
        override fun onCurrentListChanged(previousList: List<Any>, currentList: List<Any>) {
            runAfterLayout(fragment.recyclerView) {
                with(fragment) {
                    viewModel.updateBottomSpacing(pxToDp(
                        recyclerView.context,
                        recyclerView.height - recyclerView.computeVerticalScrollRange().toFloat()
                    ))

                    // The listener removes itself after one measurement so later list changes do
                    // not trigger it again.
                    adapter?.removeListListener(this@CurrentListListener)
                }
            }
        }
    }
}
