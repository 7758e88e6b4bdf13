/*
 * Runs a quiz inside a detail page by turning routes from a shared QuizFlowViewModel into
 * child-fragment transactions in R.id.container: launch, question or results. In onViewCreated the
 * host binds its views, starts loading content when the view model has none, observes the view
 * model's LiveData, registers child-fragment callbacks and, on a fresh start, navigates to Launch.
 * Each child fragment is hooked up once its view exists: results fragments get their share, invite
 * and retake streams wired, and question fragments feed answers into handleAnswerSelected.
 * handleAnswerSelected scores each answer, records it and picks the next step by quiz type. UI
 * flags and scoring state pass through a QuizFlowState parcel between onSaveInstanceState and
 * onCreate.
 */
package com.velvera.android.detail.quiz.flow

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import callbacks.BannerObserver
import callbacks.QuizContentObserver
import callbacks.ResultsActionBarObserver
import com.velvera.android.detail.cells.quiz.QuestionCellModel
import com.velvera.android.detail.cells.quiz.ScoringData
import com.velvera.android.detail.page.R
import com.velvera.android.detail.quiz.Launch
import com.velvera.android.detail.quiz.Question
import com.velvera.android.detail.quiz.Results
import com.velvera.android.detail.quiz.SavedResults
import com.velvera.android.detail.quiz.TriviaRevealDialogFragment
import com.velvera.android.detail.quiz.launch.QuizLaunchFragment
import com.velvera.android.detail.quiz.question.QuizQuestionFragment
import com.velvera.android.detail.quiz.question.QuizQuestionViewModel
import com.velvera.android.detail.quiz.result.QuizResultsDefaultFragment
import com.velvera.android.detail.quiz.result.QuizResultsTriviaFragment
import com.velvera.android.detail.quiz.result.async.AsyncInviteBottomSheet
import com.velvera.android.detail.quiz.scorer.TriviaQuizScorer
import com.velvera.android.signin.BottomSheetObserver
import com.velvera.android.signin.DialogObserver
import com.velvera.android.signin.FollowTriviaObserver
import com.velvera.android.signin.RetakeHandler
import com.velvera.android.signin.ShowAdvanceObserver
import com.velvera.android.signin.RetakeHandler as TriviaRetakeHandler
import com.velvera.android.signin.TriviaShareHandler
import com.velvera.common.analytics.data.ContextPageType
import com.velvera.common.analytics.data.ItemType
import com.velvera.common.analytics.data.UnitType
import com.velvera.common.analytics.subscriptions.ContextData
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.SubunitData
import com.velvera.common.analytics.subscriptions.UnitData
import com.velvera.common.ui.navigation.NavigationHostFragment
import com.velvera.common.ui.navigation.Route
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.google.android.material.bottomsheet.BottomSheetBehavior
import content.ContentData
import app.payloads.ImpressionEvent
import events.QuizAnswerEvent
import events.QuizResultEvent
import featureflags.QuizBannerFlag
import featureflags.TriviaResultsFlag
import impressions.ImpressionTracker
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import events.EventRelay as b_2
import messaging.emitEvent
import app.detail.DetailArgs as DetailPageArguments
import logging.Logger2
import questionargs.QuestionArguments
import quiz.QuizType
import quizflow.AsyncInviteClickHandler
import quizflow.AsyncInviteHandler
import quizflow.EnablePreviousObserver
import quizflow.ErrorEventHandler
import quizflow.ProgressPositionObserver
import quizflow.ProgressVisibilityObserver
import quizflow.QuizFlowViewModel
import quizflow.QuizFlowViewModelFactory
import quizflow.RelatedContentObserver
import quizflow.ResultPageHandler
import quizflow.RevealObserver
import quizflow.ShowPreviousObserver
import streams.observeStream
import tracking.ImpressionData

class QuizFlowHostFragment : NavigationHostFragment(), TriviaRevealDialogFragment.DismissListener {
    /**
     * Built on first read from detailPageArguments, so it must not be read before onViewCreated
     * assigns that lateinit field. When the id is null the page id becomes "/post" plus the URL
     * path, so a URL whose path is /foo/bar gives "/post/foo/bar".
     */
    private val contextDataLazy = lazy {
        val contentUrl = detailPageArguments.id
        ContextData(
            ContextPageType.buzz,
            contentUrl ?: "/post${Uri.parse(detailPageArguments.url).path}"
        )
    }
    /**
     * The value is fixed at first access, which here is in onPause, and stays the same for the
     * rest of this fragment instance.
     */
    val contextData by contextDataLazy
    /**
     * Every analytics event this fragment builds, for answers, results and impressions, is passed
     * to emitEvent together with this relay.
     */
    val analyticsRelay = b_2<Any>()

    /**
     * The same instance must be passed to both register and unregister, so it is held in a field
     * instead of being created at each call.
     */
    private val lifecycleCallbacks = InternalFragmentLifecycleCallbacks()

    /**
     * Inner so that it can reach the host's view model, handlers and bottom-sheet layout code. It
     * is registered in onViewCreated without recursion, so it sees only direct children of
     * childFragmentManager.
     */
    inner class InternalFragmentLifecycleCallbacks : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentViewCreated(
            fm: FragmentManager,
            frag: Fragment,
            view: View,
            savedInstanceState: Bundle?
        ) {
            super.onFragmentViewCreated(fm, frag, view, savedInstanceState)
            // The child's view exists at this point, so the related-content sheet can be placed
            // against a results fragment's card; other fragment types pass through without effect.
            adjustBottomSheetForFragment(frag)
            when (frag) {
                is QuizResultsDefaultFragment -> frag.binding?.let {
                    observeStream(it.shareEvents, TriviaShareHandler(this@QuizFlowHostFragment, 1))
                    observeStream(it.asyncInviteEvents, AsyncInviteClickHandler(this@QuizFlowHostFragment, 0))
                    observeStream(it.retakeEvents, RetakeHandler(this@QuizFlowHostFragment, 2))
                }

                is QuizResultsTriviaFragment -> frag.binding.let {
                    observeStream(it.shareEvents, TriviaShareHandler(this@QuizFlowHostFragment, 1))
                    observeStream(it.retakeEvents, TriviaRetakeHandler(this@QuizFlowHostFragment, 1))
                }

                is QuizQuestionFragment -> {
                    // Collection is tied to the question fragment's own view lifecycle. It runs
                    // only while that view is at least STARTED and restarts after a stop, so an
                    // answer flow never outlives the question screen.
                    with (frag.viewLifecycleOwner) {
                        lifecycleScope.launch {
                            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                                frag.viewModel.answerFlow
                                    .onEach { handleAnswerSelected(it) }
                                    .launchIn(this)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The view model is scoped to the parent fragment, or to the activity where the flow is the
     * detail page's own fragment. It outlives this fragment's view and instance, which is why
     * content is not reloaded when the view is recreated.
     */
    internal val viewModel: QuizFlowViewModel by viewModels(
        ownerProducer = { parentFragment ?: requireActivity() },
        factoryProducer = { QuizFlowViewModelFactory() }
    )

    private val appEventsLoggerLazy = lazy { AppEventsLogger.newLogger(FacebookSdk.getApplicationContext()) }
    lateinit var detailPageArguments: DetailPageArguments

    var impressionTracker: ImpressionTracker? = null

    // Half-expands the related content sheet so that it starts just below the given anchor.
    private fun positionBottomSheet(anchorBottom: Int) {
        // The sheet's half-expanded top is placed at anchorBottom plus bottomSpacing. The ratio is
        // the share of host height left below that point: with a host height of 2000, an anchor of
        // 1200 and spacing of 48, the ratio is (2000 - 1200 - 48) / 2000 = 0.376. Values at or
        // below 0, or at or above 1, fall back to 0.2.
        val behavior = BottomSheetBehavior.from(bottomSheet)
        val bottomSpacing = resources.getDimensionPixelOffset(R.dimen.size_space_24)
        val sheetMargin = resources.getDimensionPixelOffset(R.dimen.bottom_sheet_margin)
        // When collapsed, the sheet shows its title plus the sheet margin.
        val peekHeight = bottomSheetTitle.bottom + sheetMargin
        val ratio = (hostContainer.height.toFloat() - anchorBottom - bottomSpacing) / hostContainer.height
        behavior.halfExpandedRatio = if (ratio <= 0f || ratio >= 1f) 0.2f else ratio
        behavior.peekHeight = peekHeight
        // BottomSheetBehavior only uses halfExpandedRatio when fit-to-contents is off, so this
        // must be false for the half-expanded state to use the computed ratio.
        behavior.isFitToContents = false
        behavior.saveFlags = BottomSheetBehavior.SAVE_ALL
        behavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
    }

    /**
     * Acts only when the view model reports related content, the fragment has a view and it is one
     * of the two results fragments. A missing card_view is logged and nothing moves.
     */
    private fun adjustBottomSheetForFragment(fragment: Fragment) {
        val fragmentView = fragment.view
        if (viewModel.hasRelatedContent() && fragmentView != null &&
                (fragment is QuizResultsDefaultFragment || fragment is QuizResultsTriviaFragment)
        ) {
            val cardView = fragmentView.findViewById<View>(R.id.card_view)
            if (cardView == null) {
                Logger2.error("Could not find card view!!!")
                return
            }
            // The card's layout is not final yet, so the work waits for the next layout pass. The
            // listener removes itself first, so it runs once per call.
            if (!ViewCompat.isLaidOut(cardView) || cardView.isLayoutRequested) {
                cardView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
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
                        v.removeOnLayoutChangeListener(this)
                        val retakeButton = fragmentView.findViewById<View>(R.id.retake_button)
                        retakeButton?.let {
                            // The anchor is the retake button's bottom minus size_space_24, and
                            // positionBottomSheet adds that same dimension back, so the ratio
                            // works out to (host height minus button bottom) / host height. The
                            // button's bottom is measured in its parent's coordinates. No
                            // retake_button means no repositioning.
                            positionBottomSheet(it.bottom - resources.getDimensionPixelOffset(R.dimen.size_space_24))
                        }
                    }
                })
            } else {
                val retakeButton = fragmentView.findViewById<View>(R.id.retake_button)
                retakeButton?.let {
                    positionBottomSheet(it.bottom - resources.getDimensionPixelOffset(R.dimen.size_space_24))
                }
            }
        }
    }

    lateinit var quizBannerContainer: FrameLayout
    lateinit var progressGroup: Group
    lateinit var progressBar: ProgressBar
    lateinit var progressText: TextView
    lateinit var prevGroup: Group
    lateinit var advanceButton: Button
    lateinit var bottomSheet: ConstraintLayout
    lateinit var relatedContentRecycler: RecyclerView
    lateinit var bottomSheetTitle: TextView
    lateinit var hostContainer: CoordinatorLayout
    var asyncInviteSheet: AsyncInviteBottomSheet? = null

    /**
     * The position is zero-based, but the label shows it one-based: position 2 with a max of 10
     * formats progress_text with 3 and 10.
     */
    fun updateProgress(position: Int, isSmooth: Boolean) {
        progressBar.setProgress(position, isSmooth)
        progressText.text = getString(R.string.progress_text, position + 1, progressBar.max)
    }

    /**
     * Trivia answers do not advance on their own; they show a reveal dialog first, and the quiz
     * moves on only when that dialog is dismissed.
     */
    override fun onRevealDismissed() {
        viewModel.nextQuestion()
    }

    override fun navigate(route: Route) {
        // Committing a transaction after state has been saved throws IllegalStateException. The
        // route is logged and dropped instead, and it is not queued for later.
        if (isStateSaved || childFragmentManager.isStateSaved) {
            Logger2.error("State is saved, route ${route::class.java.simpleName} skipped")
            return
        }
        when (route) {
            is Launch -> {
                // Every branch clears the whole child back stack first, so the container only ever
                // holds the new screen. The launch fragment receives this host's own arguments.
                if (childFragmentManager.backStackEntryCount > 0) {
                    childFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                }
                childFragmentManager.beginTransaction()
                    .replace(R.id.container, QuizLaunchFragment().apply { arguments = this@QuizFlowHostFragment.arguments }, FRAGMENT_TAG_QUIZ_LAUNCH)
                    .commit()
            }

            is Question -> {
                // When the route asks for animation and a result id exists, taken from the current
                // result or else from the saved result, a quiz-result analytics event is sent for
                // the content's buzzId before the question screen replaces the current one.
                if (route.shouldAnimate) {
                    viewModel.quizContent.value?.apply {
                        viewModel.let { vm ->
                            val result = vm.quizResult.value
                            val resultId = result?.id ?: vm.savedResult?.resultId
                            resultId?.let { resultIdValue ->
                                val tag = QuizResultEvent(buzzId)
                                tag.add(ContextData(ContextPageType.buzz, buzzId))
                                tag.add(ItemData(ItemType.quiz_result, resultIdValue))
                                tag.add(UnitData(UnitType.buzz_body, buzzId))
                                tag.add(SubunitData("quiz_result", "component"))
                                emitEvent(analyticsRelay, tag)
                            }
                        }
                    }
                }
                if (childFragmentManager.backStackEntryCount > 0) {
                    childFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                }
                // showIntro picks the slide-up pair of animations; otherwise the slide-down pair
                // is used.
                val enter = if (route.showIntro) R.anim.slide_up_enter else R.anim.slide_down_enter
                val exit = if (route.showIntro) R.anim.slide_up_exit else R.anim.slide_down_exit
                childFragmentManager.beginTransaction()
                    .setCustomAnimations(enter, exit)
                    .replace(R.id.container, QuizQuestionFragment().apply { arguments = route.args }, FRAGMENT_TAG_QUIZ_QUESTION)
                    .commit()
            }

            is Results -> {
                if (childFragmentManager.backStackEntryCount > 0) {
                    childFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                }
                // LiveData hands the latest route to each new observer, so a Results route can
                // arrive again while its fragment is already on screen. A visible fragment under
                // FRAGMENT_TAG_RESULTS is kept rather than replaced.
                val resultsFragment = childFragmentManager.findFragmentByTag(FRAGMENT_TAG_RESULTS)
                if (resultsFragment == null || !resultsFragment.isVisible) {
                    childFragmentManager.beginTransaction()
                        .apply {
                            // The trivia results screen is used only for trivia quizzes while
                            // TriviaResultsFlag is enabled; every other case gets the default
                            // results fragment.
                            val fragment = if (route.type == QuizType.TRIVIA &&
                                TriviaResultsFlag.isEnabled()
                            ) {
                                QuizResultsTriviaFragment()
                            } else {
                                QuizResultsDefaultFragment()
                            }
                            fragment.arguments = route.bundle
                            // Restored results slide up; fresh results are swapped in with no
                            // custom animation.
                            if (route.restored) {
                                setCustomAnimations(R.anim.slide_up_enter, R.anim.slide_up_exit)
                            }
                            replace(R.id.container, fragment, FRAGMENT_TAG_RESULTS)
                            commit()
                        }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RESULT_CODE_ASYNC_INVITE is handled: the invite sheet is dismissed if one is held
        // and the view model is told the invite flow returned. The result code and data are not
        // inspected.
        if (requestCode == RESULT_CODE_ASYNC_INVITE) {
            asyncInviteSheet?.dismiss()
            viewModel.onInviteResult()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Required so that onOptionsItemSelected receives menu item clicks.
        setHasOptionsMenu(true)
        // The view model can outlive this fragment, so saved values are written back over whatever
        // it holds. When the bundle is null or carries no QuizFlowState, nothing is restored. The
        // progress position is restored only when it was saved as non-null.
        viewModel.let { vm ->
            (savedInstanceState?.getParcelable<Parcelable>(KEY_SAVE_VIEW_STATE) as? QuizFlowState)?.apply {
                vm._showAdvance.value = showAdvance
                vm._showBanner.value = showBanner
                vm._resultsActionBar.value = resultsActionBar
                vm._showProgress.value = showProgress
                vm._showPrevious.value = showPrevious
                vm._enablePrevious.value = enablePrevious
                vm._showRelatedContent.value = showRelatedContent
                quizProgressPos?.let { vm._quizProgressPos.value = it }
                vm.scorer = scorer
                vm.currentQuestionIndex = currentQuestionIndex
                vm.answerMap = answerMap
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_detail_quiz_host, container, false)

    override fun onDestroyView() {
        // The tracker is released and the callbacks are removed before the view goes away, so no
        // child-fragment events reach a host without a view.
        impressionTracker?.release()
        childFragmentManager.unregisterFragmentLifecycleCallbacks(lifecycleCallbacks)
        super.onDestroyView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // No menu items are added here.
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The DEV_MENU_ID item jumps straight to the quiz's last result. It clears question state,
        // sets and saves that result (with an empty name when resultName gives none) and posts a
        // restored Results route. For trivia it also counts every question as correct. With 8
        // questions this gives correctCount 8 and currentQuestionIndex 7; with no loaded questions
        // the index is 0.
        if(item.itemId == DEV_MENU_ID) {
            with(viewModel) {
                mutableQuizContent.value?.quiz()?.let { quiz ->
                    quiz.results.getOrNull(quiz.results.size - 1)?.let { lastResult ->
                        clearQuestionState()
                        _showRelatedContent.value = hasRelatedContent()
                        quizResult.value = lastResult
                        resultPage.postValue(lastResult)
                        val quizType = quiz.type
                        if (quizType == QuizType.TRIVIA) {
                            (scorer as TriviaQuizScorer).correctCount = quiz.questions.size
                        }
                        currentQuestionIndex = ((questions.value?.size ?: 0) - 1).coerceAtLeast(0)
                        saveResult(resultName(lastResult) ?: "", lastResult)
                        navigation.postValue(Results(quizType, resultsArguments(quizType), true))
                    }
                }
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Any pending view-model job is cancelled when the screen leaves the foreground.
        viewModel.pendingJob?.cancel()
        // Impressions gathered since the last pause are sent as one event and then cleared, so the
        // next pause does not count them again.
        impressionTracker?.let { tracker ->
            val tag = ImpressionEvent()
            tag.add(contextData)
            tag.add(UnitData(UnitType.buzz_bottom, contextData.contextPageId))
            tag.add(ImpressionData(tracker.impressions()))
            emitEvent(analyticsRelay, tag)
            tracker.clear()
        }
    }

    override fun onResume() {
        super.onResume()

        // Page-resume reporting happens only once content has loaded; before that, pageInfo is not
        // reachable and nothing is reported.
        viewModel.quizContent.value?.pageInfo?.let { viewModel.onPageResumed(it) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Null LiveData values are saved as false, except the banner, which falls back to
        // QuizBannerFlag. The progress position is saved as-is, including null, to match the null
        // check in onCreate.
        viewModel.let { vm ->
            outState.putParcelable(
                KEY_SAVE_VIEW_STATE,
                QuizFlowState(
                    vm._showAdvance.value ?: false,
                    vm._showBanner.value ?: QuizBannerFlag.isEnabled(),
                    vm._resultsActionBar.value ?: false,
                    vm._showProgress.value ?: false,
                    vm._showPrevious.value ?: false,
                    vm._enablePrevious.value ?: false,
                    vm._showRelatedContent.value ?: false,
                    vm._quizProgressPos.value,
                    vm.scorer,
                    vm.currentQuestionIndex,
                    emptyList(),
                    vm.answerMap
                )
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws when the fragment was created without arguments.
        detailPageArguments = DetailPageArguments(requireArguments())

        with(view) {
            // Initial banner visibility comes only from the feature flag; the showBanner observer
            // may change it later.
            quizBannerContainer = findViewById<FrameLayout>(R.id.quiz_banner_container).apply {
                if (QuizBannerFlag.isEnabled()) {
                    this.visibility = View.VISIBLE
                } else {
                    this.visibility = View.GONE
                }
            }
            progressGroup = findViewById(R.id.progress)
            progressBar = findViewById(R.id.progress_bar)
            progressText = findViewById(R.id.progress_text)
            prevGroup = findViewById(R.id.prev)
            advanceButton = findViewById(R.id.advance)
            bottomSheet = findViewById(R.id.related_content_bottom_sheet)
            relatedContentRecycler = findViewById(R.id.related_content_recycler_view)
            bottomSheetTitle = findViewById(R.id.related_content_title)
            hostContainer = findViewById(R.id.host_container)
        }

        // Any pending saved-results route is taken once and then set to null on the arguments
        // object.
        val savedResults = detailPageArguments.pendingRoute as? SavedResults
        detailPageArguments.pendingRoute = null

        viewModel.let { vm ->
            val args = detailPageArguments
            // Content that is already loaded, for example after the view was recreated, is reused
            // without reloading. The saved-results route is handed to the view model only on the
            // loading path, before loading starts.
            if (vm.mutableQuizContent.value != null) {
                Logger2.debug("Content has already been loaded.")
            } else {
                vm.savedResultsRoute = savedResults
                // The load runs in viewModelScope, so it continues even if this view is destroyed
                // partway through.
                vm.viewModelScope.launch { vm.loadContent(args) }
            }

            // Every observer is bound to the view lifecycle, so updates stop when the view is
            // destroyed and the latest values are replayed when a new view starts observing.
            vm.navigation.observe(viewLifecycleOwner, ::navigate)

            vm.quizContent.observe(viewLifecycleOwner, QuizContentObserver(this, 1))

            vm.showBanner.observe(
                viewLifecycleOwner,
                BannerObserver(this, 1)
            )
            vm.resultsActionBar.observe(
                viewLifecycleOwner,
                ResultsActionBarObserver(this, 1)
            )
            vm.showProgress.observe(
                viewLifecycleOwner,
                ProgressVisibilityObserver(this)
            )
            vm.enablePrevious.observe(
                viewLifecycleOwner,
                EnablePreviousObserver(this)
            )
            vm.revealCell.observe(
                viewLifecycleOwner,
                RevealObserver(this)
            )
            vm.showPrevious.observe(
                viewLifecycleOwner,
                ShowPreviousObserver(this)
            )
            vm.quizProgressPos.observe(
                viewLifecycleOwner,
                ProgressPositionObserver(this)
            )
            vm.followTrivia.observe(viewLifecycleOwner, FollowTriviaObserver(this, 1))
            vm.showRelatedContent.observe(
                viewLifecycleOwner,
                RelatedContentObserver(this)
            )
            vm.showAdvance.observe(viewLifecycleOwner, ShowAdvanceObserver(this, 1))
            vm.showBottomSheet.observe(viewLifecycleOwner, BottomSheetObserver(this, 1))
            vm.dialogEvent.observe(viewLifecycleOwner, DialogObserver(this, 1))
            vm.errorEvent.observe(
                viewLifecycleOwner,
                Observer(ErrorEventHandler(this, 0))
            )
            vm.resultPage.observe(
                viewLifecycleOwner,
                Observer(ResultPageHandler(this, 0))
            )
            vm.asyncInviteEvent.observe(
                viewLifecycleOwner,
                Observer(AsyncInviteHandler(this, 0))
            )
        }

        // Registered after the observers. Children created by a replayed navigation route still
        // report their view creation here, because the commits run asynchronously.
        childFragmentManager.registerFragmentLifecycleCallbacks(lifecycleCallbacks, false)

        // Only start at the launch route on a fresh start without saved results
        if (savedResults == null && savedInstanceState == null) {
            navigate(Launch())
        }
    }

    /**
     * Sends an answer analytics event carrying the current question index as a string, the answer
     * id and the quiz type value (or an empty string). Scoring and routing then happen only when
     * the current index points at a question whose first cell is a QuestionCellModel.
     */
    private fun handleAnswerSelected(answerSelected: QuizQuestionViewModel.AnswerClickAction) {
        val vm = viewModel
        val answerId = answerSelected.answerId
        val quizAnswerEvent = vm.mutableQuizContent.value?.let { content ->
            QuizAnswerEvent(
                vm.currentQuestionIndex.toString(),
                answerId,
                content.quiz()?.type?.value ?: ""
            ).apply {
                add(ContentData(content.buzzId, content.name))
            }
        }
        quizAnswerEvent?.let { emitEvent(analyticsRelay, it) }

        val scoringData = answerSelected.scoringData
        vm.mutableQuizContent.value?.quiz()?.let { quiz ->
            val questionList = quiz.questions
            questionList.getOrNull(vm.currentQuestionIndex)?.let { cells ->
                (cells.getOrNull(0) as? QuestionCellModel)?.let { questionModel ->
                    vm.scorer?.addScore(vm.currentQuestionIndex, scoringData)
                    val quizType = quiz.type
                    // Checklist answers are not stored. For other types, answerMap maps the
                    // question id to the chosen answer cell id, and answering the same question
                    // again overwrites it.
                    if (quizType != QuizType.CHECKLIST) {
                        answerSelected.answerCellModel?.let { vm.answerMap[questionModel.id] = it.id }
                    }

                    // Quiz types are matched by their declaration order
                    when (quizType.ordinal) {
                        // Ordinals 0, 2 and 4 move straight to the next question. Ordinal 1 and
                        // any ordinal above 5 match no branch, so the answer is scored and stored
                        // but nothing moves forward.
                        0, 2, 4 -> vm.nextQuestion()

                        3 -> {
                            // This branch treats the scoring data as trivia data. It marks the
                            // reveal cell correct or not and publishes it to the RevealObserver;
                            // advancing waits for onRevealDismissed.
                            val triviaData = scoringData as ScoringData.TriviaScoringData
                            questionModel.revealCellModel?.let { cellModel ->
                                cellModel.isCorrect = triviaData.correct
                                vm._revealCell.value = cellModel
                            }
                        }

                        // Weighted answers finish the quiz when they carry a result description or
                        // the result title "true". Any other title is treated as the id of a
                        // question to jump to: if question 4's first cell has that id,
                        // currentQuestionIndex becomes 4 and a Question route is posted. A title
                        // with no match does nothing. A null title simply advances.
                        5 -> {
                            val weightedData = scoringData as ScoringData.WeightedScoringData
                            if (weightedData.resultDescription != null) {
                                vm.finishQuiz()
                            } else {
                                val title = weightedData.resultTitle
                                if (title != null) {
                                    if (title == "true") {
                                        vm.finishQuiz()
                                    } else {
                                        questionList.firstOrNull { list ->
                                            (list.getOrNull(0) as? QuestionCellModel)?.id == title
                                        }?.let { list ->
                                            if (list.isNotEmpty()) {
                                                vm.currentQuestionIndex = questionList.indexOf(list)

                                                // The route carries the new index, the buzzId and
                                                // the answers chosen so far, so the question screen
                                                // can rebuild its state.
                                                val questionArguments = QuestionArguments()
                                                questionArguments.questionIndex = vm.currentQuestionIndex
                                                questionArguments.buzzId = vm.quizContent.value?.buzzId
                                                questionArguments.selectedAnswers = vm.selectedAnswers()
                                                vm.navigation.postValue(Question(questionArguments.bundle))
                                            }
                                        }
                                    }
                                } else {
                                    vm.nextQuestion()
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Bundle key under which onSaveInstanceState stores the QuizFlowState that onCreate reads back.
 */
private const val KEY_SAVE_VIEW_STATE = "KEY_SAVE_VIEW_STATE"
private const val FRAGMENT_TAG_QUIZ_LAUNCH = "FRAGMENT_TAG_QUIZ_LAUNCH"
private const val FRAGMENT_TAG_QUIZ_QUESTION = "FRAGMENT_TAG_QUIZ_QUESTION"
/**
 * Tag looked up in navigate to tell whether the results screen is already showing.
 */
private const val FRAGMENT_TAG_RESULTS = "FRAGMENT_TAG_RESULTS"
/**
 * Menu item id that onOptionsItemSelected matches to jump to the last result.
 */
private const val DEV_MENU_ID = 100
/**
 * Request code that onActivityResult compares against to handle the async invite result.
 */
private const val RESULT_CODE_ASYNC_INVITE = 119
