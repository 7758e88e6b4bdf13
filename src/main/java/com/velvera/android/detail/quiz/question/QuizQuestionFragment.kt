/*
 * Shows one quiz question's answers in a single-column list fed from the view model's answers
 * stream, and starts loading the question on the IO dispatcher unless content is already present.
 * The chosen answer and checklist scoring data are written to the saved-state bundle and put back
 * on the view model in onCreate, before onViewCreated reads previousAnswerId. Screen analytics are
 * subscribed per view with the slug. After each layout pass the inner layout manager measures the
 * space left under the answers and may append one ad cell sized to fit; the append flows back
 * through the same answers collector.
 */
package com.velvera.android.detail.quiz.question

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvera.android.detail.cells.quiz.AnswerCellModel
import com.velvera.android.detail.cells.quiz.ScoringData
import com.velvera.common.analytics.data.CalrolinProperties
import com.velvera.common.analytics.subscriptions.ScreenInfo
import com.velvera.android.detail.page.R
import adcells.AdCellModel
import adclicks.AdCellListener
import adrequests.InlineAd
import com.google.android.gms.ads.AdSize
import detail.BuzzFeedDetailModule
import events.EventRelay as ViewModelEventSubject
import questionanalytics.QuizQuestionSubscriptions
import quizcells.QuizHubAdapter
import quizquestion.AnswerClickListener
import quizquestion.AnswerDiffCallback
import questionargs.QuestionArguments as QuestionArgs
import quizquestion.QuestionPresenters
import quiz.QuizType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger2

@StabilityInferred(parameters = 0)
class QuizQuestionFragment : Fragment() {

    val viewModel: QuizQuestionViewModel by viewModels()
    /**
     * Lazy so the arguments bundle is read only on first access, once the fragment has its
     * arguments.
     */
    val questionArguments by lazy { QuestionArgs(requireArguments()) }
    val events = ViewModelEventSubject<Any>()

    var firstLoad = true
    lateinit var recyclerView: RecyclerView
    lateinit var adapter: QuizHubAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        with(viewModel) {
            // Restore personality and checklist state
            (savedInstanceState?.getParcelable<Parcelable>("KEY_SAVE_VIEW_STATE") as? QuizQuestionViewModel.SavedState)
                ?.let {
                    // These restored values come back after the process is recreated; the question
                    // arguments later in onViewCreated can still override previousAnswerId.
                    previousAnswerId = it.previousAnswerId
                    checklistScoringData = it.checklistScoringData
                }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_detail_quiz_question, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val args = questionArguments

        // if we don't have this argument, we can't identify the question,
        // so let's not even bother to continue
        requireNotNull(args.questionIndex) { "question index is required" }

        recyclerView = view.findViewById(R.id.recycler_view)
        // A span count of 1 makes the grid a single column; the custom subclass exists for its
        // post-layout ad hook.
        recyclerView.layoutManager = CustomGridLayoutManager(context, 1)
        val presenters = QuestionPresenters()
        presenters.answerPresenter.onAnswerClickListener = AnswerClickListener(this)
        presenters.adPresenter.listener = AdCellListener(this)
        adapter = QuizHubAdapter(presenters, AnswerDiffCallback)
        recyclerView.adapter = adapter
        firstLoad = true

        val slug = requireNotNull(args.slug) { "slug is required" }
        // Throws IllegalStateException if the detail module was never initialized.
        val detailModule = checkNotNull(BuzzFeedDetailModule.instance) {
            "BuzzFeedDetailModule must be initialized by calling BuzzFeedDetailModule.initialize"
        }
        val dependencies = detailModule.dependencies
        QuizQuestionSubscriptions(
            dependencies.calrolinV3Client,
            dependencies.screenViewTracker,
            dependencies.analyticsTracker,
            events
        ).subscribe(this, ScreenInfo("/post/$slug", CalrolinProperties.ScreenType.quiz))

        // repeatOnLifecycle stops collecting when the view drops below STARTED and restarts when
        // it returns; the launch scope ends with the view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.answers.collect { adapter.submitList(it) }
            }
        }

        // load adapter data
        val model = viewModel
        val questionIndex = requireNotNull(args.questionIndex) { "questionIndex is required" }
        // Set before the content check so the index is updated even when the load below is
        // skipped.
        model.currentQuestionIndex = questionIndex
        val buzzId = requireNotNull(args.buzzId) { "buzzId is required" }
        // Non-null content means the view model already holds this question, for example after a
        // rotation, so neither the reload nor the previous-answer handling runs.
        if (model.content.value != null) {
            Logger2.debug("Content already loaded.")
            return
        }
        // The argument value wins; otherwise the value restored in onCreate is kept.
        model.previousAnswerId = args.previousAnswerId ?: model.previousAnswerId
        if (model.previousAnswerId != null) {
            // the previous answer is only applied once
            args.previousAnswerId = null
        }
        // Launched in the view model's scope, so the load is not cancelled when the view is
        // destroyed.
        model.viewModelScope.launch(Dispatchers.IO) {
            model.loadQuestion(buzzId)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        with(viewModel) {
            val adapterData = answers.value
            // Personality and instant quizzes save the id of the first selected answer cell; every
            // other quiz type saves null.
            val currentPreviousAnswerId = if (adapterData != null &&
                (quizType == QuizType.PERSONALITY ||
                quizType == QuizType.INSTANT)
            ) {
                adapterData
                    .filterIsInstance<AnswerCellModel>()
                    .firstOrNull { it.selected }
                    ?.id
            } else {
                null
            }

            // Checklist quizzes save a map from answer id to its checklist scoring data, limited
            // to answers that allow multiple picks; LinkedHashMap keeps list order, and a repeated
            // id keeps the later entry.
            val multiSelectScoreData = if (adapterData != null &&
                quizType == QuizType.CHECKLIST
            ) {
                adapterData
                    .filterIsInstance<AnswerCellModel>()
                    .filter { (it.scoringData as? ScoringData.ChecklistScoringData)?.allowMultiple == true }
                    .associateByTo(
                        LinkedHashMap(),
                        keySelector = { model -> model.id },
                        valueTransform = { model -> model.scoringData as ScoringData.ChecklistScoringData }
                    )
            } else {
                null
            }

            // The key must match the one read in onCreate.
            outState.putParcelable(
                "KEY_SAVE_VIEW_STATE",
                QuizQuestionViewModel.SavedState(
                    currentPreviousAnswerId,
                    multiSelectScoreData
                )
            )
        }
    }

    /**
     * Determines whether an ad fits in the space left below the question and, if so, which size.
     */
    inner class CustomGridLayoutManager(context: Context?, spanCount: Int) : GridLayoutManager(context, spanCount) {
        /**
         * Runs after every layout pass, returning early unless the feature is on, the answers are
         * non-empty and no ad cell is present yet.
         */
        override fun onLayoutCompleted(state: RecyclerView.State) {
            super.onLayoutCompleted(state)
            val context = this@QuizQuestionFragment.context
            val list = this@QuizQuestionFragment.recyclerView
            // Dividing pixels by densityDpi/160 gives dp, so 480 px left at 480 dpi is 160 dp; the
            // value is negative when the content is taller than the list.
            val verticalSpaceLeft: Float = (list.height - list.computeVerticalScrollRange()) /
                ((context!!.resources.displayMetrics.densityDpi / 160f))

            with(viewModel) {

                if (isFeatureEnabled) {
                    // If we already added an ad, we don't want to add another one
                    val data = answers.value?.let {
                        if (it.isEmpty()) {
                            return
                        }
                        if (it.any { cell -> cell is AdCellModel }) {
                            Logger2.debug("Current question set already contains an ad. Skipping adding one.")
                            return
                        }

                        it
                    } ?: return

                    val spaceLeft = verticalSpaceLeft.toInt()
                    Logger2.debug("ad fitting $spaceLeft")
                    // Each threshold is half the ad's height, so the ad may run partly below the
                    // fold: MEDIUM_RECTANGLE is 250 dp tall, so more than 125 dp picks Large, and
                    // BANNER is 50 dp tall, so more than 25 dp picks Small. With 160 dp left the
                    // result is Large, with 100 dp it is Small, and with 20 dp it is null.
                    val mastAd = when {
                        spaceLeft > (AdSize.MEDIUM_RECTANGLE.height / 2) ->
                            quizAdManager.createAdCell(InlineAd.Large(quizAdManager.adConfig))
                        spaceLeft > (AdSize.BANNER.height / 2) ->
                            quizAdManager.createAdCell(InlineAd.Small(quizAdManager.adConfig))
                        else -> null
                    }
                    if (mastAd == null) {
                        Logger2.debug("Not enough space to add an inline ad. Skipping adding one.")
                        return
                    }

                    // Add the ad above the fold
                    val listWithAd = data.toMutableList().apply { add(mastAd) }

                    // Publishing the new list reaches the collector started in onViewCreated,
                    // which submits it to the adapter; the next layout pass then finds the ad and
                    // returns.
                    answers.value = listWithAd
                }
            }
        }
    }
}
