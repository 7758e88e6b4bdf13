/*
 * Holds the answer cells for one quiz question and adjusts them to the quiz type before publishing
 * them through a state flow. loadQuestion fetches the quiz page, stores it in content and passes
 * it to onQuizPageLoaded. That method reads the answers at currentQuestionIndex, so the index must
 * be set before loading, and so must previousAnswerId or checklistScoringData when they are used.
 * Answer clicks travel separately, through a conflated channel that is exposed as a flow.
 * SavedState carries previousAnswerId and the checklist scoring map across process death using a
 * hand-written Parcel layout.
 */
package com.velvera.android.detail.quiz.question

import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.ViewModel
import app.detail2.DetailRepository as BuzzPageRepository
import buzzpage.getQuizPage
import com.velvera.android.AppContainer
import buzzpage.QuizPageResponse
import com.velvera.android.detail.cells.quiz.AnswerCellModel
import com.velvera.android.detail.cells.quiz.ScoringData
import com.velvera.android.detail.cells.quiz.ScoringData.ChecklistScoringData
import featureflags.FeatureFlag
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import quizads.QuizAdManager
import quiz.QuizType

class QuizQuestionViewModel(
    val buzzPageRepository: BuzzPageRepository = AppContainer.get().detailRepository,
    val quizAdManager: QuizAdManager = QuizAdManager()
) : ViewModel() {
    val isFeatureEnabled = FeatureFlag.QUIZ_ADS.isEnabled()

    /**
     * Conflated: if a new click action is sent before the previous one is received, only the
     * latest is kept, and sending never suspends.
     */
    val answerChannel = Channel<AnswerClickAction>(Channel.CONFLATED)
    /**
     * receiveAsFlow hands each action to just one collector, so two collectors would split the
     * clicks between them rather than each seeing all of them.
     */
    val answerFlow = answerChannel.receiveAsFlow()

    private val answersState = MutableStateFlow<List<Any>?>(null)
    /**
     * This is the same MutableStateFlow instance as answersState, so it starts at null and then
     * holds whatever list onQuizPageLoaded last published.
     */
    val answers: MutableStateFlow<List<Any>?> = answersState

    var quizType: QuizType? = null
    var previousAnswerId: String? = null

    /**
     * Index into the page's per-question answer lists; -1 is its value until assigned, and
     * onQuizPageLoaded indexes with it directly.
     */
    var currentQuestionIndex = -1

    var checklistScoringData: LinkedHashMap<String, ChecklistScoringData>? = null

    fun onQuizPageLoaded(response: QuizPageResponse) {
        // A response without a page throws IllegalStateException with this message, and nothing is
        // published.
        val quizPageModel = checkNotNull(response.page) { "QuizPageModel is required" }
        quizType = quizPageModel.quizType
        // Entries that are not AnswerCellModel pass through every branch below unchanged.
        val answers = quizPageModel.answers[currentQuestionIndex]
        val newAnswers = when (quizType) {
            // previousAnswerId is consumed once: it is cleared before marking, so a later load
            // publishes the answers unmarked unless the id is set again.
            QuizType.PERSONALITY, QuizType.INSTANT -> previousAnswerId?.let {
                // For personality and instant quizzes, if there's a previously chosen answer, toggle the answer cell states.
                previousAnswerId = null
                answers.markPreviousAnswer(it)
            } ?: answers
            // A null or empty scoring map leaves the answers exactly as loaded.
            QuizType.CHECKLIST -> checklistScoringData?.let { scoringData ->
                if (scoringData.isNotEmpty()) {
                    // Attaches stored scoring to each answer cell whose id is a key in the map;
                    // for example, a map holding only "b" updates cell b and leaves cells a and c
                    // as they came.
                    answers.map { answerCellModel ->
                        if (answerCellModel is AnswerCellModel) {
                            scoringData[answerCellModel.id]?.let { answerCellModel.copy(scoringData = it) }
                                ?: answerCellModel
                        } else {
                            answerCellModel
                        }
                    }
                } else
                    answers
            } ?: answers
            else -> answers
        }
        answersState.value = newAnswers
    }

    /** The quiz post, once [loadQuestion] has loaded it. */
    val content = MutableStateFlow<QuizPageResponse?>(null)

    /** Loads the quiz post [buzzId] through the page repository and shows this question's answers. */
    suspend fun loadQuestion(buzzId: String) {
        // Suspends until the repository returns; an exception from the fetch propagates to the
        // caller and leaves content and answers untouched.
        val response = buzzPageRepository.getQuizPage(buzzId)
        content.value = response
        onQuizPageLoaded(response)
    }

    /**
     * Payload sent through answerChannel for one tapped answer; answerCellModel may be null.
     */
    data class AnswerClickAction(
        val scoringData: ScoringData,
        val answerId: String,
        val answerCellModel: AnswerCellModel?
    )

    companion object {
        /**
         * Example: cells with ids a, b and c and previousAnswerId b give a and c hasOutline = true
         * and b hasOutline = false; an id that matches no cell leaves every cell outlined.
         */
        private fun List<Any>.markPreviousAnswer(previousAnswerId: String): List<Any> {
            return map {
                if (it is AnswerCellModel) {
                    // Only the previously chosen answer is left without an outline
                    it.copy(hasOutline = it.id != previousAnswerId)
                } else {
                    it
                }
            }
        }
    }

    /**
     * Parcel layout: previousAnswerId, then 0 for a null map, or 1 followed by the entry count and
     * each key with its parcelable value; createFromParcel must read in exactly this order.
     */
    class SavedState(
        val previousAnswerId: String?,
        val checklistScoringData: LinkedHashMap<String, ChecklistScoringData>?
    ) : Parcelable {
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.run {
                writeString(previousAnswerId)
                if (checklistScoringData == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeInt(checklistScoringData.size)
                    // LinkedHashMap iterates in insertion order, so the rebuilt map keeps the same
                    // entry order.
                    checklistScoringData.forEach {
                        writeString(it.key)
                        writeParcelable(it.value, flags)
                    }
                }
            }
        }

        override fun describeContents() = 0

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SavedState) return false

            if (previousAnswerId != other.previousAnswerId) return false
            // Map equality compares entries by key and value and ignores order.
            if (checklistScoringData != other.checklistScoringData) return false

            return true
        }

        override fun hashCode(): Int {
            var result = previousAnswerId?.hashCode() ?: 0
            // Combines the two fields with the 31 multiplier so that equal instances hash equally;
            // a null field counts as 0.
            result = 31 * result + (checklistScoringData?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "SavedState(previousAnswerId=$previousAnswerId, checklistScoringData=$checklistScoringData)"
        }

        companion object CREATOR : Parcelable.Creator<SavedState> {
            override fun createFromParcel(parcel: Parcel): SavedState {
                return SavedState(
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else {
                        val size = parcel.readInt()
                        // size is used only as the initial capacity; the loop reads exactly size
                        // key and value pairs.
                        LinkedHashMap<String, ChecklistScoringData>(size).apply {
                            repeat(size) {
                                // The map type does not allow null keys or values, so the !!
                                // assertions hold for parcels written by writeToParcel.
                                put(
                                    parcel.readString()!!,
                                    parcel.readParcelable(SavedState::class.java.classLoader)!!
                                )
                            }
                        }
                    }
                )
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }
        }
    }
}
