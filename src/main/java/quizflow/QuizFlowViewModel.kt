package quizflow

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.detail.DetailArgs
import app.detail2.DetailRepository
import buzzpage.QuizPageModel
import buzzpage.QuizPageResponse
import buzzpage.getQuizPage
import buzzpage.getQuizPageByPath
import com.velvera.android.common.cells.quiz.quizhub.InviteRoomCellModel
import com.velvera.android.common.cells.quiz.quizhub.UserCellModel
import com.velvera.android.detail.cells.quiz.RevealCellModel
import com.velvera.android.detail.quiz.Question
import com.velvera.android.detail.quiz.Results
import com.velvera.android.detail.quiz.SavedResults
import com.velvera.android.detail.quiz.scorer.ChecklistQuizScorer
import com.velvera.android.detail.quiz.scorer.InstantQuizScorer
import com.velvera.android.detail.quiz.scorer.PersonalityQuizScorer
import com.velvera.android.detail.quiz.scorer.ScorersInterface
import com.velvera.android.detail.quiz.scorer.TriviaQuizScorer
import com.velvera.android.detail.quiz.scorer.WeightedQuizScorer
import com.velvera.android.quizhub.QuizRoomRepository
import com.velvera.commonutils.SingleLiveEvent
import com.velvera.common.ui.navigation.Route
import com.velvera.data.common.quiz.hub.InvitePageModel
import com.velvera.data.common.quiz.results.ResultsQuizPageModel
import featureflags.QuizBannerFlag
import invites.InviteState
import kotlinx.coroutines.Job
import logging.Logger2
import questionargs.QuestionArguments
import quiz.QuizType

/**
 * The quiz flow of a quiz post: loads the post through the page repository, steps through its
 * questions one by one, scores each answer with the scorer of the quiz's kind and ends on the
 * result that scorer picks. [navigation] tells the host which screen to show.
 */
class QuizFlowViewModel(private val repository: DetailRepository) : FlowViewModel() {
    val _showAdvance = MutableLiveData<Boolean>()
    val showAdvance: LiveData<Boolean> = _showAdvance
    val _showBanner = MutableLiveData<Boolean>()
    val showBanner: LiveData<Boolean> = _showBanner
    val _resultsActionBar = MutableLiveData<Boolean>()
    val resultsActionBar: LiveData<Boolean> = _resultsActionBar
    val _showProgress = MutableLiveData<Boolean>()
    val showProgress: LiveData<Boolean> = _showProgress
    val _showPrevious = MutableLiveData<Boolean>()
    val showPrevious: LiveData<Boolean> = _showPrevious
    val _enablePrevious = MutableLiveData<Boolean>()
    val enablePrevious: LiveData<Boolean> = _enablePrevious
    val _showRelatedContent = MutableLiveData<Boolean>()
    val showRelatedContent: LiveData<Boolean> = _showRelatedContent
    val _quizProgressPos = MutableLiveData<Int>()
    val quizProgressPos: LiveData<Int> = _quizProgressPos
    val _revealCell = MutableLiveData<RevealCellModel?>()
    val revealCell: LiveData<RevealCellModel?> = _revealCell

    val followTrivia = MutableLiveData<Boolean>()
    val showBottomSheet = MutableLiveData<Boolean>()
    val dialogEvent = SingleLiveEvent<DialogFragment>()
    val errorEvent = SingleLiveEvent<Throwable>()
    val asyncInviteEvent = SingleLiveEvent<Unit>()

    /** The screen the host shows next: launch, a question, the results. */
    val navigation = MutableLiveData<Route>()

    val mutableQuizContent = MutableLiveData<QuizPageResponse?>()
    val quizContent: LiveData<QuizPageResponse?> = mutableQuizContent
    private val _questions = MutableLiveData<List<List<Any>>>()
    val questions: LiveData<List<List<Any>>> = _questions

    val quizResult = MutableLiveData<ResultsQuizPageModel?>()
    val resultPage = MutableLiveData<ResultsQuizPageModel>()

    var scorer: ScorersInterface? = null
    var currentQuestionIndex = 0
    var answerMap = HashMap<String, String>()

    /** The result kept for this quiz, by its name and id. */
    var savedResult: SavedResult? = null
    /** A route asking to open straight on a result (the post opened from a list of results). */
    var savedResultsRoute: SavedResults? = null
    var pendingJob: Job? = null
    var pageInfo: String? = null

    /** Loads the quiz post the page's arguments name, by id or else by its path. */
    suspend fun loadContent(args: DetailArgs) {
        _showBanner.value = QuizBannerFlag.isEnabled()
        loadingState.value = true
        try {
            val id = args.id
            val response = if (!id.isNullOrBlank()) repository.getQuizPage(id) else repository.getQuizPageByPath(requireNotNull(args.getUrlPath()))
            val quiz = checkNotNull(response.quiz()) { "The post holds no quiz" }
            scorer = newScorer(quiz)
            _questions.value = quiz.questions
            _quizProgressPos.value = 0
            _showProgress.value = true
            _showAdvance.value = quiz.type == QuizType.CHECKLIST
            mutableQuizContent.value = response
            savedResultsRoute?.let { route ->
                quiz.results.getOrNull(route.position)?.let { result ->
                    quizResult.value = result
                    navigation.value = Results(quiz.type, resultsArguments(quiz.type), true)
                }
            }
        } catch (e: Exception) {
            Logger2.debug(e, "Could not load the quiz")
            errorEvent.value = e
        } finally {
            loadingState.value = false
        }
    }

    /** On to the next question, or to the result after the last one. */
    fun nextQuestion() {
        val quiz = mutableQuizContent.value?.quiz() ?: return
        currentQuestionIndex++
        if (currentQuestionIndex < quiz.questions.size) {
            _quizProgressPos.value = currentQuestionIndex
            navigation.value = Question(questionArguments(currentQuestionIndex).bundle, showIntro = true)
        } else {
            finishQuiz()
        }
    }

    /** The scorer picks the result (a poll, which has no scorer, ends on its first); it is kept and shown. */
    fun finishQuiz() {
        val quiz = mutableQuizContent.value?.quiz() ?: return
        val result = scorer?.pickResult() ?: quiz.results.firstOrNull() ?: return
        quizResult.value = result
        resultPage.value = result
        _showProgress.value = false
        _showAdvance.value = false
        _showRelatedContent.value = hasRelatedContent()
        saveResult(resultName(result) ?: "", result)
        navigation.value = Results(quiz.type, resultsArguments(quiz.type), false)
    }

    /** Back to the first question with a fresh score (a retake). */
    fun clearQuestionState() {
        currentQuestionIndex = 0
        answerMap.clear()
        _revealCell.value = null
        quizResult.value = null
        mutableQuizContent.value?.quiz()?.let { scorer = newScorer(it) }
    }

    /** The flow loads no related posts. */
    fun hasRelatedContent(): Boolean = false

    fun resultName(result: ResultsQuizPageModel): String? = result.header

    fun saveResult(name: String, result: ResultsQuizPageModel) {
        savedResult = SavedResult(name, result.id)
    }

    /** The answers chosen so far: question id to answer id. */
    fun selectedAnswers(): HashMap<String, String> = HashMap(answerMap)

    fun onPageResumed(pageInfo: String) {
        this.pageInfo = pageInfo
    }

    /** The signed-in user's quiz rooms for the invite sheet, each marked whether this quiz is in it (null: none loaded). */
    var invites: InvitePageModel? = null
    private val rooms by lazy { QuizRoomRepository() }

    /** Loads [invites]: each room's opponent (the member who isn't the user) and its invite state for this quiz. */
    suspend fun loadInvites() {
        val buzzId = mutableQuizContent.value?.buzzId ?: return
        val user = rooms.user ?: return
        invites = rooms.fetchInvites(user.userId, buzzId)?.let { response ->
            InvitePageModel(response.rooms.orEmpty().mapNotNull { room ->
                val opponent = room.members.orEmpty().firstOrNull { it.user_id.toString() != user.userId } ?: return@mapNotNull null
                InviteRoomCellModel(InviteState.of(room.invite_sent),
                    UserCellModel(opponent.avatar_url ?: "", opponent.display_name ?: "", opponent.user_id.toString()), room.room_id ?: 0)
            })
        }
    }

    /** The quiz party invite came back: the flow goes on where it was. */
    fun onInviteResult() {
        Logger2.debug("Quiz party invite finished")
    }

    /** The arguments of question [index] of the loaded quiz. */
    fun questionArguments(index: Int) = QuestionArguments().apply {
        val content = mutableQuizContent.value
        questionIndex = index
        buzzId = content?.buzzId
        slug = content?.pageInfo?.trim('/') ?: content?.buzzId
        selectedAnswers = selectedAnswers()
    }

    /** The results screens' arguments (both screens read this bundle): the quiz, its result, the trivia score. */
    fun resultsArguments(type: QuizType): Bundle = Bundle().apply {
        val quiz = mutableQuizContent.value?.quiz()
        val result = quizResult.value
        putString("title", quiz?.title)
        putString("quizTitle", quiz?.title)
        putSerializable("quizType", type)
        putString("resultTitle", result?.header)
        putString("resultsTitle", result?.header)
        putString("description", result?.description)
        putString("imageUrl", result?.imageUrl)
        putString("attribution", result?.attribution)
        (scorer as? TriviaQuizScorer)?.let {
            putInt("correctScore", it.correctCount)
            putInt("totalQuestions", it.totalQuestions)
        }
    }

    private fun newScorer(quiz: QuizPageModel): ScorersInterface? {
        val results = ArrayList(quiz.results)
        return when (quiz.type) {
            QuizType.TRIVIA -> TriviaQuizScorer(results, quiz.questions.size, 0)
            QuizType.PERSONALITY -> PersonalityQuizScorer(results, quiz.questions.size)
            QuizType.CHECKLIST -> ChecklistQuizScorer(results, BooleanArray(quiz.questions.sumOf { it.size - 1 }))
            QuizType.INSTANT -> InstantQuizScorer(results)
            QuizType.WEIGHTED -> WeightedQuizScorer(results, LinkedHashMap())
            else -> null
        }
    }

    /** A result kept for the quiz: its name and id. */
    data class SavedResult(val name: String, val resultId: String)
}
