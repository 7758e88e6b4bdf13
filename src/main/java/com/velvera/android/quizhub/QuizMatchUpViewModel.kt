/*
 * Runs a quiz match-up from launch to results, with the factory that builds it. The match-up ids
 * and the question index live in a SavedStateHandle that the factory seeds from the host
 * fragment's arguments, so they survive process death. loadMatchUp fills viewState for the launch
 * screen, whose play button emits on startEvents. startQuiz and showNextQuestion then send one
 * question route per step on routes; after the last question, finishQuiz posts the result, reloads
 * the room and sends a results route. showNextQuestion and finishQuiz do nothing until loadQuiz
 * has set quizDetailValue and score.
 */
package com.velvera.android.quizhub

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import app.detail2.DetailRepository
import buzzpage.QuizPageResponse
import buzzpage.getQuizPage
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.velvera.android.AppContainer
import com.velvera.android.R
import com.velvera.android.detail.cells.quiz.RevealCellModel
import com.velvera.android.detail.quiz.scorer.PersonalityQuizScorer
import com.velvera.android.detail.quiz.scorer.ScorersInterface
import com.velvera.android.detail.quiz.scorer.TriviaQuizScorer
import com.velvera.common.ui.navigation.Route
import com.velvera.services.models.quizhub.GamePost
import com.velvera.services.models.quizhub.RoomDetailResponse.GameResponse.GameEntryResponse
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import logging.Logger
import questionargs.QuestionArguments
import quiz.QuizType

/**
 * A quiz match-up: the signed-in user plays quiz [SavedState.buzzId] against [SavedState.opponentId] in room
 * [SavedState.roomId]. The launch screen shows both players ([viewState]) and asks to start ([startEvents]); the
 * host then steps through the questions ([routes]), scores each answer with the quiz kind's scorer, posts the
 * result into the room and shows both players' results.
 */
class QuizMatchUpViewModel(
    val repository: QuizRoomRepository,
    private val detailRepository: DetailRepository,
    handle: SavedStateHandle,
) : ViewModel() {
    /**
     * Every property write goes straight into the saved-state handle.
     */
    val savedState = SavedState(handle)
    val stage = MutableStateFlow<Stage?>(null)
    /**
     * Unlimited, so trySend never drops or suspends while the host is not receiving, and routes
     * arrive in the order they were sent.
     */
    val routes = Channel<Route>(Channel.UNLIMITED)
    val revealEvents = Channel<RevealCellModel>(Channel.CONFLATED)
    /** Loaded off the main thread ([loadQuiz]), read by the host's answer handling. */
    @Volatile var quizDetailValue: QuizPageResponse? = null
    /**
     * Set by loadQuiz; finishQuiz takes the result from it and, for a TriviaQuizScorer, the
     * correct and total counts.
     */
    @Volatile var score: ScorersInterface? = null
    /**
     * Cleared by startQuiz; questionArguments copies it into each question rather than sharing it.
     */
    val selectedAnswers = HashMap<String, String>()

    // the launch screen
    val viewState = MutableStateFlow<LaunchState?>(null)
    var loadJob: Job? = null
    /**
     * One slot of buffer lets tryEmit from the click listener return without suspending while a
     * collector is busy; taps beyond that are dropped.
     */
    val startEvents = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /**
     * These are fresh instances without equals, so setting stage to a new one always counts as a
     * change.
     */
    sealed class Stage {
        class Launch : Stage()
        class Question : Stage()
        class Results : Stage()
    }

    /** The match-up's state kept across process death. */
    class SavedState(private val handle: SavedStateHandle) {
        var buzzId: String? get() = handle["buzzId"]; set(value) { handle["buzzId"] = value }
        var opponentId: String? get() = handle["opponentId"]; set(value) { handle["opponentId"] = value }
        var roomId: Long? get() = handle["roomId"]; set(value) { handle["roomId"] = value }
        /**
         * startQuiz sets 0 and showNextQuestion advances it; a null read counts as 0.
         */
        var currentQuestionIndex: Int? get() = handle["currentQuestionIndex"]; set(value) { handle["currentQuestionIndex"] = value }
    }

    /**
     * Unknown names become empty strings; a null or blank avatar hides that image.
     */
    data class LaunchState(val quizTitle: String, val userName: String, val userAvatar: String?, val opponentName: String, val opponentAvatar: String?)

    /** Loads the quiz and the scorer of its kind. */
    suspend fun loadQuiz(buzzId: String) {
        /**
         * Failures are only logged, leaving quizDetailValue and score as they were.
         */
        try {
            val response = detailRepository.getQuizPage(buzzId)
            val quiz = checkNotNull(response.quiz()) { "The post holds no quiz" }
            // Trivia gets its own scorer, started at 0; every other type is scored as personality,
            // each with a copy of the results and the question count.
            score = when (quiz.type) {
                QuizType.TRIVIA -> TriviaQuizScorer(ArrayList(quiz.results), quiz.questions.size, 0)
                else -> PersonalityQuizScorer(ArrayList(quiz.results), quiz.questions.size)
            }
            quizDetailValue = response
        } catch (e: Exception) {
            Logger.e(e, "Could not load the match-up's quiz")
        }
    }

    /** The launch screen: the quiz's title, the user and the opponent (a member of the room). */
    suspend fun loadMatchUp(opponentId: String, roomId: Long, buzzId: String?) {
        try {
            val room = repository.fetchRoom(roomId)
            val opponent = room?.members?.firstOrNull { it.user_id.toString() == opponentId }
            val user = repository.user
            // A missing buzzId or quiz throws into the catch, so viewState stays null and the play
            // button stays disabled.
            val quiz = checkNotNull(detailRepository.getQuizPage(requireNotNull(buzzId) { "buzzId is required" }).quiz()) { "The post holds no quiz" }
            viewState.value = LaunchState(quiz.title, user?.displayName ?: "",
                user?.imageUrl, opponent?.display_name ?: "", opponent?.avatar_url)
        } catch (e: Exception) {
            Logger.e(e, "Could not load the match-up")
        }
    }

    /** Shows [viewState] on the launch screen; its play button starts the quiz. */
    suspend fun observeState(fragment: QuizMatchUpLaunchFragment) {
        // Suspends until the caller's scope is cancelled; every state, the initial null included,
        // rebinds the button.
        viewState.collect { state ->
            val binding = fragment.getBinding()
            binding.playQuizButton.isEnabled = state != null
            // The listener only emits; the collector of startEvents starts the quiz.
            binding.playQuizButton.setOnClickListener { startEvents.tryEmit(Unit) }
            state ?: return@collect
            binding.quizTitle.text = state.quizTitle
            binding.userDisplayName.text = state.userName
            binding.opponentDisplayName.text = state.opponentName
            binding.userAvatar.load(state.userAvatar)
            binding.opponentAvatar.load(state.opponentAvatar)
        }
    }

    private fun ShapeableImageView.load(url: String?) {
        if (!url.isNullOrBlank()) Glide.with(this).load(url).into(this) else visibility = View.INVISIBLE
    }

    /** The first question. */
    fun startQuiz() {
        savedState.currentQuestionIndex = 0
        selectedAnswers.clear()
        stage.value = Stage.Question()
        routes.trySend(QuizMatchUpQuestion(true, questionArguments(0).bundle))
    }

    /** On to the next question, or, after the last one, the match-up's results. */
    fun showNextQuestion() {
        val quiz = quizDetailValue?.quiz() ?: return
        // Example: with 5 questions at index 3, next is 4 and the last question opens; at index 4,
        // next is 5, which is not below 5, so finishQuiz runs.
        val next = (savedState.currentQuestionIndex ?: 0) + 1
        if (next < quiz.questions.size) {
            savedState.currentQuestionIndex = next
            routes.trySend(QuizMatchUpQuestion(true, questionArguments(next).bundle))
        } else {
            // finishQuiz makes network calls, so it runs in viewModelScope instead of in the
            // caller.
            viewModelScope.launch { finishQuiz() }
        }
    }

    /** Posts the user's result into the room, then shows it beside the opponent's (or the opponent still to play). */
    suspend fun finishQuiz() {
        val response = quizDetailValue ?: return
        val quiz = response.quiz() ?: return
        // Each early return leaves stage and routes as they were, so the host stays on the last
        // question.
        val result = score?.pickResult() ?: return
        val user = repository.user ?: run { Logger.e("A match-up needs a signed-in user"); return }
        val roomId = savedState.roomId ?: return
        val trivia = score as? TriviaQuizScorer
        repository.postGame(GamePost(response.buzzId.toLong(), quiz.title, result.id, quiz.type.value, user.userId.toLong(),
            result.description, result.attribution, result.imageUrl, trivia?.correctCount, trivia?.totalQuestions,
            result.header, result.points, roomId))
        // Fetched again after the post, so the entries reflect what the server holds for this
        // quiz.
        val room = repository.fetchRoom(roomId)
        // Only this quiz's game, matched by buzz id as a string; empty when the room or game is
        // missing.
        val entries = room?.games?.firstOrNull { it.buzz_id.toString() == response.buzzId }?.entries.orEmpty()
        // With no server entry for the user, one is built from the local result, with its header
        // as the title.
        val mine = entries.firstOrNull { it.user_id.toString() == user.userId }
            ?: GameEntryResponse(result.attribution, user.imageUrl, user.displayName, result.description, result.imageUrl,
                trivia?.correctCount, trivia?.totalQuestions, result.points, result.id, result.header, user.userId.toLong())
        val opponent = room?.members?.firstOrNull { it.user_id.toString() == savedState.opponentId }
        // An opponent who has not played gets a placeholder: the waiting text as description, the
        // not-played text as title, 0 correct out of the user's question count, and 0 points.
        val theirs = entries.firstOrNull { it.user_id.toString() == savedState.opponentId }
            ?: GameEntryResponse(null, opponent?.avatar_url, opponent?.display_name,
                AppContainer.instance.application.getString(R.string.quiz_matchup_waiting), null, 0, trivia?.totalQuestions, 0,
                null, AppContainer.instance.application.getString(R.string.quiz_matchup_not_played), opponent?.user_id)
        val bundle = Bundle().apply {
            putString("quizTitle", quiz.title)
            putLong("buzzId", response.buzzId.toLong())
            // Example: a page path of /a/b/ gives the slug a/b; with no path, the buzz id stands
            // in.
            putString("buzzSlug", response.pageInfo?.trim('/') ?: response.buzzId)
            putLong("roomId", roomId)
        }
        stage.value = Stage.Results()
        // Trivia results go in as parcelables under fixed keys; personality results go through
        // their arguments wrapper on the same bundle.
        if (quiz.type == QuizType.TRIVIA) {
            bundle.putParcelable("userResult", mine.toTriviaResult())
            bundle.putParcelable("opponentResult", theirs.toTriviaResult())
            routes.trySend(QuizRoomTriviaResult(bundle))
        } else {
            QuizRoomPersonalityResultArguments(bundle).apply {
                userResult = mine.toPersonalityResult()
                opponentResult = theirs.toPersonalityResult()
            }
            routes.trySend(QuizRoomPersonalityResult(bundle))
        }
    }

    /**
     * Each call snapshots the answers chosen so far and takes the slug the same way finishQuiz
     * does.
     */
    fun questionArguments(index: Int) = QuestionArguments().apply {
        questionIndex = index
        buzzId = savedState.buzzId
        slug = quizDetailValue?.pageInfo?.trim('/') ?: savedState.buzzId
        selectedAnswers = HashMap(this@QuizMatchUpViewModel.selectedAnswers)
    }

    private fun GameEntryResponse.toPersonalityResult() = QuizRoomPersonalityResultArguments.PersonalityResult(
        display_name ?: "", avatar_url ?: "", title ?: "", image_url, attribution, description)

    /**
     * Example: 7 of 10 correct gives 70, 2 of 3 gives 66 because integer division rounds down, and
     * a null question count gives 0.
     */
    private fun GameEntryResponse.toTriviaResult() = QuizRoomTriviaResultArguments.TriviaResult(
        display_name ?: "", avatar_url ?: "", title ?: "", attribution, description, scorePercentage(num_correct, num_questions))

    companion object {
        /** The share of questions answered right, in whole percent (0 with no questions). */
        fun scorePercentage(correct: Int?, questions: Int?): Int =
            if (questions == null || questions <= 0) 0 else (correct ?: 0) * 100 / questions
    }
}

/** Makes the match-up host's view model, its saved state kept in the host fragment's registry. */
class QuizMatchUpViewModelFactory(owner: SavedStateRegistryOwner, fragment: Fragment) :
    AbstractSavedStateViewModelFactory(owner, fragment.arguments) {
    /**
     * Unchecked because the factory returns a QuizMatchUpViewModel whatever class is asked for,
     * each with a new QuizRoomRepository.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
        QuizMatchUpViewModel(QuizRoomRepository(), AppContainer.instance.detailRepository, handle) as T
}
