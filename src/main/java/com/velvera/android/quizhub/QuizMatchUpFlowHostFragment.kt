/*
 * Hosts the quiz match-up flow by swapping launch, question and result child fragments into one
 * container as the view model emits routes, and by starting other activities for sign-in,
 * comments, bookmarks or a fresh match-up. A lifecycle callback on the child fragment manager
 * attaches to each child's view when it is created. It forwards the launch screen's start events
 * to startQuiz and turns each answer from the question screen into an analytics event, a score
 * update and either the next question or a trivia reveal dialog. Closing that dialog comes back
 * through onRevealDismissed to advance. On view creation the saved state is seeded from the
 * arguments and the room is fetched; only on first use are the quiz and the first route requested.
 * The share menu item exports the results screen as a JPEG through a FileProvider URI.
 */
package com.velvera.android.quizhub

import events.QuizAnswerEvent
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.annotation.ColorInt
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.forEach
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import backpress.handleBackPressed
import bitmaputils.roundCorners
import com.velvera.android.R
import com.velvera.android.comments.CommentsActivity
import com.velvera.android.detail.cells.quiz.QuestionCellModel
import com.velvera.android.detail.cells.quiz.ScoringData
import com.velvera.android.detail.quiz.TriviaRevealDialogFragment
import com.velvera.android.detail.quiz.question.QuizQuestionFragment
import com.velvera.android.home.Bookmarks
import com.velvera.android.home.Comments
import com.velvera.android.home.Signin
import com.velvera.android.signin.SignInActivity
import com.velvera.android.userprofile.UserProfileActivity
import com.velvera.common.analytics.data.ContextPageType
import com.velvera.common.analytics.subscriptions.ContextData
import com.velvera.common.ui.navigation.NavigationHostFragment
import com.velvera.common.ui.navigation.Route
import databinding.QuizMatchUpFlowHostFragmentBinding
import detail.BuzzFeedDetailModule
import events.EventRelay as ViewModelEventSubject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import quizroom.QuizExitHandler
import quizroom.QuizMatchUpLaunchArgs
import quizroom.QuizMatchUpSubscriptions
import content.ContentData as QuizUnitData
import java.io.File
import java.io.FileOutputStream
import logging.Logger2

/**
 * Implements DismissListener so the reveal dialog shown from revealEvents can move the flow on
 * when it is closed.
 */
class QuizMatchUpFlowHostFragment : NavigationHostFragment(), TriviaRevealDialogFragment.DismissListener {

    /**
     * Set in onCreateView and cleared in onDestroyView; read it through binding, which enforces
     * that window.
     */
    var _binding: QuizMatchUpFlowHostFragmentBinding? = null

    /**
     * Scoped to this fragment, so savedState, stage and the route channels outlive view recreation
     * and configuration changes.
     */
    val viewModel: QuizMatchUpViewModel by viewModels { QuizMatchUpViewModelFactory(this, this) }

    val args by lazy { QuizMatchUpArgs(requireArguments()) }

    /**
     * The answer handler publishes analytics events here, and QuizMatchUpSubscriptions is built on
     * the same relay.
     */
    val events = ViewModelEventSubject<Any>()

    /**
     * Evaluated at construction, so creating this fragment throws IllegalStateException unless
     * BuzzFeedDetailModule was initialized first.
     */
    val analyticsTracker = run {
        val module = BuzzFeedDetailModule.instance
            ?: throw IllegalStateException("BuzzFeedDetailModule must be initialized by calling BuzzFeedDetailModule.initialize")
        QuizMatchUpSubscriptions(events, module.component.calrolinV3Client)
    }

    /**
     * Throws IllegalArgumentException on first access when the arguments carry no buzzId.
     */
    val contextData by lazy {
        ContextData(ContextPageType.buzz, requireNotNull(args.buzzId) { "buzzId is required" }.toString())
    }

    /**
     * Kept as one instance so onDestroyView can unregister exactly the object that onViewCreated
     * registered.
     */
    val childFragmentCallbacks = FragmentViewCreatedCallbacks()

    /**
     * Throws IllegalStateException if accessed before onCreateView or after onDestroyView.
     */
    val binding: QuizMatchUpFlowHostFragmentBinding
        get() = requireNotNull(_binding) {
            "${QuizMatchUpFlowHostFragmentBinding::class.java.simpleName} is only available after OnCreateView and before OnDestroyView"
        }

    /**
     * Collectors run in each child's viewLifecycleOwner scope under repeatOnLifecycle(STARTED), so
     * they pause while the child is stopped and end with the child's view.
     */
    inner class FragmentViewCreatedCallbacks : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentViewCreated(
            fm: FragmentManager,
            frag: Fragment,
            v: View,
            savedInstanceState: Bundle?
        ) {
            super.onFragmentViewCreated(fm, frag, v, savedInstanceState)
            when (frag) {
                // Start the quiz whenever the launch screen emits an event
                is QuizMatchUpLaunchFragment -> {
                    frag.viewLifecycleOwner.lifecycleScope.launch {
                        frag.viewLifecycleOwner
                            .lifecycle
                            .repeatOnLifecycle(Lifecycle.State.STARTED) {
                                frag.viewModel.startEvents.onEach {
                                    val hostViewModel = viewModel
                                    // Runs in the host view model's scope on IO, so startQuiz
                                    // finishes even if the launch fragment's view is destroyed
                                    // meanwhile.
                                    hostViewModel.viewModelScope.launch(Dispatchers.IO) {
                                        hostViewModel.startQuiz()
                                    }
                                }.launchIn(this)
                            }
                    }
                }

                // Track and score every answer given on the question screen
                is QuizQuestionFragment -> {
                    frag.viewLifecycleOwner.lifecycleScope.launch {
                        frag.viewLifecycleOwner
                            .lifecycle
                            .repeatOnLifecycle(Lifecycle.State.STARTED) {
                                // Each answer goes through two independent passes: an analytics
                                // event built from the quiz detail, then scoring and advancing.
                                frag.viewModel.answerFlow.onEach { answer ->
                                    val answerId = answer.answerId

                                    val trackingViewModel = viewModel
                                    val quizResponse = trackingViewModel.quizDetailValue
                                    // No event is published until quiz detail has loaded; a loaded
                                    // response with no quiz still publishes, with an empty quiz
                                    // type.
                                    val answerEvent = if (quizResponse == null) {
                                        null
                                    } else {
                                        val quiz = quizResponse.quiz()
                                        QuizAnswerEvent(
                                            trackingViewModel.savedState.currentQuestionIndex.toString(),
                                            answerId,
                                            if (quiz != null) quiz.type.value else ""
                                        ).apply {
                                            add(QuizUnitData(quizResponse.buzzId, quizResponse.name))
                                        }
                                    }
                                    if (answerEvent != null) {
                                        events.publish(answerEvent)
                                    }

                                    // Each guard below ends only this emission, so an answer
                                    // arriving before the quiz or current index is known is
                                    // tracked but neither scored nor advanced.
                                    val scoringViewModel = viewModel
                                    val scoringData = answer.scoringData
                                    val scoredResponse = scoringViewModel.quizDetailValue ?: return@onEach
                                    val quiz = scoredResponse.quiz() ?: return@onEach
                                    val questionIndex =
                                        scoringViewModel.savedState.currentQuestionIndex ?: return@onEach
                                    // For example, index 2 with only two question groups gives
                                    // null from getOrNull and the answer is dropped; the group's
                                    // first cell must be a QuestionCellModel.
                                    val questionCells = quiz.questions.getOrNull(questionIndex) ?: return@onEach
                                    val question =
                                        questionCells.getOrNull(0) as? QuestionCellModel ?: return@onEach

                                    // When score is null no points are added, but the selection is
                                    // still recorded and the flow still advances.
                                    scoringViewModel.score?.addScore(questionIndex, scoringData)

                                    // Keyed by question id, so answering the same question again
                                    // overwrites the earlier selection.
                                    answer.answerCellModel?.also { answerCellModel ->
                                        scoringViewModel.selectedAnswers[question.id] = answerCellModel.id
                                    }

                                    // Branch on the quiz type's ordinal
                                    when (quiz.type.ordinal) {
                                        // Ordinals 0 and 4 advance at once, 3 goes through a
                                        // reveal, and any other ordinal neither advances nor
                                        // reveals.
                                        0 -> scoringViewModel.showNextQuestion()
                                        3 -> {
                                            // The cast throws ClassCastException unless this
                                            // ordinal's answers carry TriviaScoringData.
                                            val triviaScoringData = scoringData as ScoringData.TriviaScoringData
                                            val reveal = question.revealCellModel
                                            if (reveal != null) {
                                                // Mark the answer correct or incorrect before revealing it
                                                reveal.isCorrect = triviaScoringData.correct
                                                // onViewCreated consumes this channel and shows
                                                // TriviaRevealDialogFragment; the next question
                                                // waits for its dismissal.
                                                scoringViewModel.revealEvents.trySend(reveal)
                                            }
                                        }
                                        4 -> scoringViewModel.showNextQuestion()
                                    }
                                }.launchIn(this)
                            }
                    }
                }
            }
        }
    }

    /**
     * Completes the trivia path: the reveal dialog closing is what advances past a trivia
     * question.
     */
    override fun onRevealDismissed() {
        viewModel.showNextQuestion()
    }

    override fun navigate(route: Route) {
        // Committing a transaction after state is saved throws IllegalStateException, so the route
        // is logged and dropped, not queued.
        if (isStateSaved || childFragmentManager.isStateSaved) {
            Logger2.error("State is saved, route ${route.javaClass.simpleName} skipped")

            return
        }
        when (route) {
            is Signin -> {
                startActivity(
                    SignInActivity.SignInIntentBuilder().createIntent(requireContext())
                )
            }

            is Comments -> {
                startActivity(
                    CommentsActivity.IntentBuilder().apply { bundle.putAll(route.arguments) }.createIntent(requireActivity())
                )
            }

            is Bookmarks -> {
                val context = requireContext()
                context.startActivity(
                    Intent(context, UserProfileActivity::class.java).apply {
                        putExtra("NAVIGATE_TO_TAB", 0)
                    }
                )
            }

            is QuizMatchUpLaunch -> {
                // Replaced without a back stack entry, so back does not return to a previous
                // child.
                val quizLaunchFragment = QuizMatchUpLaunchFragment()
                quizLaunchFragment.arguments = route.arguments
                childFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, quizLaunchFragment, TAG_LAUNCH)
                    .commit()
            }

            is QuizMatchUpQuestion -> {
                // Pops every back stack entry, not just the top one, before the next question
                // replaces the container.
                if (childFragmentManager.backStackEntryCount > 0) {
                    childFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                }

                val questionFragment = QuizQuestionFragment()

                questionFragment.arguments = route.bundle

                // autoStart selects the upward slide pair; otherwise the downward pair is used for
                // both enter and exit.
                val slideInAnimation = if (route.autoStart) R.anim.slide_up_enter else R.anim.slide_down_enter
                val slideOutAnimation = if (route.autoStart) R.anim.slide_up_exit else R.anim.slide_down_exit

                childFragmentManager.beginTransaction()
                    .setCustomAnimations(slideInAnimation, slideOutAnimation)
                    .replace(R.id.fragment_container, questionFragment, TAG_QUESTION)
                    .commit()
            }

            is QuizRoomPersonalityResult -> {
                // Both result screens share TAG_RESULTS so the share action finds whichever is
                // currently shown.
                childFragmentManager.beginTransaction()
                    .replace(
                        R.id.fragment_container,
                        QuizRoomPersonalityResultFragment().also { it.arguments = route.bundle },
                        TAG_RESULTS
                    )
                    .commit()
            }

            is QuizRoomTriviaResult -> {
                childFragmentManager.beginTransaction()
                    .replace(
                        R.id.fragment_container,
                        QuizRoomTriviaResultFragment().also { it.arguments = route.bundle },
                        TAG_RESULTS
                    )
                    .commit()
            }

            is QuizMatchUp -> {
                // Finishing the current activity leaves the new match-up in its place instead of
                // stacking on top.
                val intent = Intent(requireContext(), QuizMatchUpActivity::class.java)
                intent.putExtras(route.arguments)
                startActivity(intent)
                activity?.finish()
            }

            else -> {
                Logger2.error("Cant handle route $route")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subscribed once per fragment instance in onCreate, unlike the view-bound collectors,
        // which restart with each view.
        analyticsTracker.subscribe(this, null)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = QuizMatchUpFlowHostFragmentBinding.inflate(inflater, container, false)
        .also { _binding = it }.root

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        // onViewCreated registers again for each new view, so skipping this would run every child
        // handler twice and score answers twice.
        childFragmentManager.unregisterFragmentLifecycleCallbacks(childFragmentCallbacks)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.apply {
            // Goes through the activity's back dispatch, so it reaches the handler registered at
            // the end of onViewCreated.
            setNavigationOnClickListener { requireActivity().onBackPressed() }
            inflateMenu(R.menu.quiz_menu)

            setOnMenuItemClickListener { menuItem ->
                when (menuItem.itemId) {
                    R.id.action_share_quiz -> {
                        // Shares only when the results fragment's root is a ScrollView; the click
                        // is still consumed when nothing is shared.
                        val resultsView = childFragmentManager.findFragmentByTag(TAG_RESULTS)?.view
                        val imageUri = (resultsView as? ScrollView)?.let { captureScreenshot(it) }
                        if (imageUri != null) {
                            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                                type = "image/jpeg"
                                putExtra(Intent.EXTRA_STREAM, imageUri)
                                // The receiving app needs this grant to read the FileProvider
                                // content URI.
                                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            }
                            startActivity(Intent.createChooser(shareIntent, null))
                        }
                        true
                    }

                    else -> false
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner
                .lifecycle
                .repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // receiveAsFlow gives each route to a single collector, so a route is consumed
                    // once even across view recreation.
                    viewModel.routes.receiveAsFlow()
                        .onEach { route -> navigate(route) }
                        .launchIn(this)
                    // A trivia answer is revealed first; closing the reveal moves on (onRevealDismissed).
                    viewModel.revealEvents.receiveAsFlow()
                        .onEach { reveal ->
                            TriviaRevealDialogFragment().apply { arguments = Bundle().apply { putParcelable("trivia_reveal", reveal) } }
                                .show(childFragmentManager, "trivia_reveal")
                        }
                        .launchIn(this)
                }
        }

        // Registered before the route collector can run, since that waits for STARTED, so the
        // first child's view creation is seen; false limits it to direct children.
        childFragmentManager.registerFragmentLifecycleCallbacks(
            childFragmentCallbacks,
            false
        )

        // Initialize the ViewModel with data from the args
        val hostViewModel = viewModel
        val quizArgs = args
        val savedState = hostViewModel.savedState
        // Arguments are copied into savedState on each view creation, including after recreation.
        savedState.buzzId = quizArgs.buzzId
        savedState.opponentId = quizArgs.opponentId
        savedState.roomId = quizArgs.roomId
        val resultType = quizArgs.resultType
        val resultArguments = quizArgs.resultArguments
        // Throws before any loading starts when buzzId is missing.
        val buzzId = requireNotNull(quizArgs.buzzId?.toString())

        hostViewModel.viewModelScope.launch(Dispatchers.Default) {
            // A missing roomId throws inside this coroutine, in the view model scope, not on the
            // main thread.
            hostViewModel.repository.fetchRoom(requireNotNull(quizArgs.roomId) { "roomId is required" })
        }

        val stage = hostViewModel.stage
        // Stage is null only the first time for this view model; after recreation the fragment
        // manager restores the current child, so no route is resent.
        if (stage.value == null) {
            val routes = hostViewModel.routes
            // Resumes on results only when both a result type and its arguments were passed;
            // otherwise the launch screen is shown.
            if (resultType != null && resultArguments != null) {
                // Resume directly on the results screen
                stage.value = QuizMatchUpViewModel.Stage.Results()
                // Any result type other than PERSONALITY_RESULT opens the trivia result screen.
                if (resultType == QuizMatchUpArgs.ResultType.PERSONALITY_RESULT) {
                    routes.trySend(QuizRoomPersonalityResult(resultArguments))
                } else {
                    routes.trySend(QuizRoomTriviaResult(resultArguments))
                }
            } else {
                val launchArgs = QuizMatchUpLaunchArgs()
                launchArgs.buzzId = savedState.buzzId
                launchArgs.opponentId = savedState.opponentId
                launchArgs.roomId = savedState.roomId
                stage.value = QuizMatchUpViewModel.Stage.Launch()
                routes.trySend(QuizMatchUpLaunch(launchArgs.arguments))
            }

            // The quiz is loaded only on this first pass; recreated views reuse what the view
            // model already holds.
            hostViewModel.viewModelScope.launch(Dispatchers.IO) {
                hostViewModel.loadQuiz(buzzId)
            }
        }

        // The result is shown only once
        args.resultType = null

        handleBackPressed {
            // The exit handler runs before the activity result is set and the activity finishes.
            QuizExitHandler.onExit(this)
            requireActivity().setResult(201, Intent())
            requireActivity().finish()
        }
    }

    /**
     * Captures the scroll view's content, saves it to the cache and returns its content URI.
     */
    fun captureScreenshot(view: ScrollView): Uri? {
        val context = requireContext()

        // Draws the ScrollView's first child at its full laid-out size, not just the visible part.
        val child: View = view.getChildAt(0)
        val margin = child.context.resources.getDimension(R.dimen.size_space_16)

        // Child content plus margin gives the screenshot height
        val height = child.height + margin.toInt()
        val width = child.width

        // createBitmap throws IllegalArgumentException if width or height is zero, so the child
        // must already be laid out.
        val bitmap = Bitmap.createBitmap(
            width,
            height,
            Bitmap.Config.ARGB_8888
        )

        val canvas = Canvas(bitmap)
        // set background to drawable
        val bgDrawablePurple = resources.getDrawable(
            R.drawable.purple_pink_gradient,
            requireContext().theme
        )

        // The gradient fills the whole bitmap, including the margin strip below the child.
        bgDrawablePurple.setBounds(0, 0, width, height)
        bgDrawablePurple.draw(canvas)

        // Draw child
        child.draw(canvas)

        // Find the writable path and save the image
        val path = File(context.cacheDir, "screenshots")

        if (!path.exists()) {
            path.mkdirs()
        }
        val fileName = "quiz_results.jpg"
        val file = File(path, fileName)

        // One fixed file name is reused, so each share overwrites the previous screenshot.
        if (file.exists()) {
            file.delete()
        }

        file.createNewFile()

        // Returns null and skips sharing when the file could not be created.
        if (!file.exists()) {
            return null
        }

        // Round the bitmap's corners
        val roundedBitmap = roundCorners(
            bitmap,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                8f,
                context.resources.displayMetrics
            )
        )

        // Write the rounded bitmap to file
        val out = FileOutputStream(file)

        // JPEG has no alpha, so the pixels outside the rounded corners are stored without
        // transparency; 85 is the compression quality.
        roundedBitmap.compress(
            Bitmap.CompressFormat.JPEG,
            85, out
        )
        out.flush()
        out.close()

        // Use the FileProvider to get a content URI
        return FileProvider.getUriForFile(
            context,
            context.packageName + ".provider",
            file
        )
    }

    companion object {
        /**
         * Tags let the share action and later transactions find the child now in the container.
         */
        private const val TAG_LAUNCH = "TAG_LAUNCH"
        private const val TAG_QUESTION = "TAG_QUESTION"
        private const val TAG_RESULTS = "TAG_RESULTS"

        @JvmStatic
        fun Toolbar.tintToolbar(
            @ColorInt color: Int
        ) {
            menu.forEach { item ->
                item.icon?.let { icon ->
                    val drawable = DrawableCompat.wrap(icon)
                    DrawableCompat.setTint(drawable, color)
                    item.icon = drawable
                }
            }

            navigationIcon?.let { icon ->
                val drawable = DrawableCompat.wrap(icon)
                DrawableCompat.setTint(drawable, color)
                navigationIcon = drawable
            }
        }
    }
}
