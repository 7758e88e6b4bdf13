/*
 * Runs the trivia version of a quiz screen. It extends QuizSpicyView with a scorer, a
 * question-state object and a layout manager built for trivia questions, and it passes itself to
 * the question view factory as the interaction callback. Each tap, typed answer or give-up is sent
 * to the analytics listener and mostly recorded in the scorer. The answer is then revealed either
 * in a dialog shown by the TriviaViewListener or by sliding up a next-question button. Both the
 * button and onDialogDismissed tell the layout manager to move on and hide that button's
 * container. The scorer and question state are written to the saved instance state, so a recreated
 * view resumes on the same question.
 */
package com.velvera.spicerack.ui.quiz.spicyview

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.LinearLayout
import com.velvera.resources.Resources2
import com.velvera.spicerack.data.model.quiz.QuizQuestion
import com.velvera.spicerack.data.model.quiz.QuizQuestionAnswer
import com.velvera.spicerack.data.model.quiz.QuizSpice
import com.velvera.spicerack.data.model.quiz.TriviaQuizQuestion
import com.velvera.spicerack.data.model.quiz.TriviaQuizQuestionAnswer
import com.velvera.spicerack.data.model.quiz.TriviaQuizResult
import com.velvera.spicerack.data.model.quiz.TriviaQuizSpice
import com.velvera.spicerack.data.quiz.QuizLayoutManager
import com.velvera.spicerack.data.quiz.QuizQuestionState
import com.velvera.spicerack.data.quiz.TriviaQuizLayoutManager
import com.velvera.spicerack.data.quiz.TriviaQuizQuestionState
import com.velvera.spicerack.data.quiz.interaction.TriviaQuizInteractionCallback
import com.velvera.spicerack.data.quiz.scorer.TriviaQuizScorer
import com.velvera.spicerack.ui.quiz.QuizAnimationProvider
import com.velvera.spicerack.ui.quiz.QuizProgressView
import com.velvera.spicerack.ui.quiz.QuizResultProvider
import com.velvera.spicerack.ui.quiz.factory.TriviaQuizQuestionViewFactory
import com.velvera.spicerack.ui.quiz.questions.QuestionViewUtils
import org.jetbrains.anko.sdk25.coroutines.onClick

open class TriviaQuizSpicyView : QuizSpicyView<TriviaQuizLayoutManager, TriviaQuizSpice, TriviaQuizQuestion>,
        TriviaQuizInteractionCallback {

    /**
     * Built by initializeScorer from the quiz's results and questions, or replaced by the
     * parcelled copy in onRestoreInstanceState; reading it before either throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var triviaQuizScorer: TriviaQuizScorer

    /**
     * Set through setListener; while it is null, showAnswer's dialog branches do nothing, so
     * metadata and input-answer questions show no reveal.
     */
    private var listener: TriviaViewListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun start(title: String, quiz: TriviaQuizSpice, animate: Boolean) {
        // The base start runs first so the quiz, primary colour and layout manager are ready
        // before the shared done button is restyled as a next-question button.
        super.start(title, quiz, animate)

        // Populate  view attributes
        findViewById<Button>(Resources2.Id.quiz_done_button).background = QuestionViewUtils.generateBackground(context, mPrimaryColor)
        findViewById<Button>(Resources2.Id.quiz_done_button).text = context.getString(Resources2.Strings.next_question)
        // This advances the same way onDialogDismissed does: it reports an interaction, moves to
        // the next question and hides the container that showAnswer made visible.
        findViewById<Button>(Resources2.Id.quiz_done_button).onClick {
            mQuizLayoutManager.onInteraction()
            mQuizLayoutManager.goToNextQuestion()
            findViewById<LinearLayout>(Resources2.Id.quiz_done_button_container).visibility = View.GONE
        }
    }

    /**
     * Fills the scorer's result sentence with the correct count first and the total second, so 7
     * right out of 10 puts 7 into the first placeholder and 10 into the second.
     */
    override fun calculateQuizResult(): TriviaQuizResult {
        val result = triviaQuizScorer.calculateResult()

        val resultSentenceFormatted = resources.getString(Resources2.Strings.trivia_result_sentence)
        val resultSentence = String.format(resultSentenceFormatted, result.correctAnswers, result.totalAnswers)
        result.resultSentence = resultSentence

        return result
    }

    /**
     * mQuiz must already hold a TriviaQuizSpice, or the casts throw ClassCastException.
     */
    override fun initializeScorer() {
        val quizResults = (mQuiz as TriviaQuizSpice).quizResults
        val quizQuestions = (mQuiz as TriviaQuizSpice).quizQuestions

        triviaQuizScorer = TriviaQuizScorer(quizResults, quizQuestions)
    }

    override fun createQuizQuestionState(quiz: QuizSpice<out QuizQuestion<*>, *>): TriviaQuizQuestionState {
        // Passes the question count of whichever quiz it is given, plus 0; a 10-question quiz
        // yields TriviaQuizQuestionState(10, 0).
        return TriviaQuizQuestionState(quiz.quizQuestions.size, 0)
    }

    override fun generateQuestionViewFactory(): TriviaQuizQuestionViewFactory {
        return TriviaQuizQuestionViewFactory(context, mPrimaryColor, this)
    }

    /**
     * These are fixed delays. The toolbar and bottom container start at 1000, after the app bar,
     * results view and background, which start at 400.
     */
    override fun getAnimationTimingProvider(): QuizAnimationProvider.AnimationTimingProvider {
        return object : QuizAnimationProvider.AnimationTimingProvider {
            override fun getAnimateAppBarOffscreenStartDelay(): Int = 400

            override fun getAnimateResultsViewStartDelay(): Int = 400

            override fun getAnimateResultsBackgroundStartDelay(): Int = 400

            override fun getAnimateResultsToolbarOnscreenStartDelay(): Int = 1000

            override fun getAnimateBottomContainerOnScreenStartDelay(): Int = 1000
        }
    }

    override fun generateLayoutManager(initialQuestionIndex: Int,
                                       quizProgressView: QuizProgressView,
                                       quizQuestions: List<TriviaQuizQuestion>,
                                       quizSpicyView: QuizSpicyView<out QuizLayoutManager<*>, out QuizSpice<*, *>, out QuizQuestion<*>>,
                                       animationProvider: QuizAnimationProvider,
                                       quizQuestionState: QuizQuestionState,
                                       quizAdLoader: QuizAdLoader?): TriviaQuizLayoutManager {
        // The quizSpicyView argument is cast to QuizResultProvider, and a view that does not
        // implement it throws here. A fresh question view factory is built on each call, and
        // question animations are always delayed because shouldDelayQuestionAnimations returns
        // true.
        return TriviaQuizLayoutManager(initialQuestionIndex,
                quizProgressView,
                generateQuestionViewFactory(),
                quizQuestions,
                quizSpicyView as QuizResultProvider,
                animationProvider,
                quizQuestionState,
                shouldDelayQuestionAnimations(),
                quizAdLoader)
    }

    /**
     * An answerIndex outside the current question's answer list throws IndexOutOfBoundsException.
     * Analytics gets the question and answer ids tagged "standard", and the scorer records the
     * index before the reveal.
     */
    override fun onAnswerClicked(answerIndex: Int) {
        val questions = (mQuiz as TriviaQuizSpice).quizQuestions
        val question = questions[mQuizQuestionState.currentIndex]
        val answer = question.answers[answerIndex]

        mQuizAnalyticsListener?.onQuizAnswerSelected(question.id, answer.id, "standard")

        triviaQuizScorer.recordAnswer(mQuizQuestionState.currentIndex, answerIndex)

        showAnswer(question, answer.correct)
    }

    /**
     * For typed answers, the first answer is treated as the expected one, and its id and header go
     * to analytics. Every attempt is recorded, wrong ones included. A correct entry reveals the
     * answer and hides the forfeit button. A wrong entry only shows the forfeit button, so the
     * question stays open for another try.
     */
    override fun onAnswerInput(correct: Boolean, answer: String) {
        val questions = (mQuiz as TriviaQuizSpice).quizQuestions
        val question = questions[mQuizQuestionState.currentIndex]

        mQuizAnalyticsListener?.onQuizAnswerInput(question.id, question.answers[0].id, answer, question.answers[0].header)

        triviaQuizScorer.recordAnswer(mQuizQuestionState.currentIndex, correct)

        if (correct) {
            showAnswer(question, correct)
            (mQuizQuestionState as TriviaQuizQuestionState).showForfeitButton = false
        } else {
            (mQuizQuestionState as TriviaQuizQuestionState).showForfeitButton = true
        }
    }

    /**
     * The question is revealed as answered wrongly and the forfeit button is hidden; the scorer is
     * not called on a give-up.
     */
    override fun onAnswerGiveUp() {
        val questions = (mQuiz as TriviaQuizSpice).quizQuestions
        val question = questions[mQuizQuestionState.currentIndex]

        mQuizAnalyticsListener?.onQuizGiveUp(question.id)

        showAnswer(question, false)
        (mQuizQuestionState as TriviaQuizQuestionState).showForfeitButton = false
    }

    /**
     * Metadata is checked first, so a question that has both metadata and an input answer shows
     * its reveal object, and reveal must then be non-null or !! throws. An input-answer question
     * shows its first answer. Any other question slides up the next-question button with no
     * dialog.
     */
    private fun showAnswer(question: TriviaQuizQuestion, correct: Boolean) {
        if (question.hasMetadata()) {
            listener?.showDialogFragment(question.reveal!! as QuizQuestionAnswer, correct)
        } else if (question.hasInputAnswer()) {
            listener?.showDialogFragment(question.answers[0] as QuizQuestionAnswer, correct)
        } else {
            val topToBottomAnim = AnimationUtils.loadAnimation(context, Resources2.Anim.slide_up)
            findViewById<LinearLayout>(Resources2.Id.quiz_done_button_container).startAnimation(topToBottomAnim)
            findViewById<LinearLayout>(Resources2.Id.quiz_done_button_container).visibility = View.VISIBLE
        }
    }

    /**
     * Returns the position of the first answer flagged correct on the current question: flags
     * false, true, true give 1, and an empty list or one with no correct flag gives -1.
     */
    override fun getCorrectIndex(): Int {
            val answers = (mQuiz as TriviaQuizSpice).quizQuestions[mQuizQuestionState.currentIndex].answers
            for ((index, answer) in answers.withIndex()) {
                if (answer.correct) return index
            }
            return -1
        }

    /**
     * showAnswer's dialog branches do not advance the quiz themselves, so after a dialog the quiz
     * only moves on when this runs.
     */
    fun onDialogDismissed() {
        mQuizLayoutManager.onInteraction()
        mQuizLayoutManager.goToNextQuestion()

        findViewById<LinearLayout>(Resources2.Id.quiz_done_button_container).visibility = View.GONE
    }

    fun setListener(listener: TriviaViewListener) {
        this.listener = listener
    }

    /**
     * The saved state holds references to the live scorer and question state, not copies. Setting
     * the selected index below therefore also updates mQuizQuestionState.
     */
    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        val savedState = SavedState(superState)

        savedState.triviaQuizScorer = triviaQuizScorer

        savedState.quizQuestionState = mQuizQuestionState as TriviaQuizQuestionState
        // A finished quiz or a question with metadata skips copying the scorer's selected answer
        // index into the question state.
        if (mQuizQuestionState.isFinished) {
            // Don't care to save the question state
        } else if ((mQuiz as TriviaQuizSpice).quizQuestions[mQuizQuestionState.currentIndex].hasMetadata()) {
            // Don't care to save the question state
        } else {
            // Save the current state of the question
            savedState.quizQuestionState.setSelectedAnswerIndex(triviaQuizScorer.getSelectedAnswerIndex(mQuizQuestionState.currentIndex))
        }

        return savedState
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // States from elsewhere go straight to the base class untouched.
        if (state !is SavedState) {
            super.onRestoreInstanceState(state)
            return
        }

        val savedState = state as SavedState?
        super.onRestoreInstanceState(savedState!!.superState)

        // The scorer and question state are swapped in after the base restore, and the layout
        // manager then rebuilds from that state. For a finished quiz, the results animation is
        // posted so it runs on a later main-thread message rather than inside this call.
        triviaQuizScorer = savedState.triviaQuizScorer
        mQuizQuestionState = savedState.quizQuestionState
        mQuizLayoutManager.restoreState(mQuizQuestionState)

        if (mQuizQuestionState.isFinished) {
            post(mAnimateResultsViewRunnable)
        }
    }

    private fun shouldDelayQuestionAnimations(): Boolean {
        return true
    }

    /**
     * Uses Java serialization to carry the scorer and question state through the Parcel. Writing
     * and reading must keep the same order, scorer then state, or the casts fail.
     */
    private class SavedState : View.BaseSavedState {
        lateinit var triviaQuizScorer: TriviaQuizScorer

        lateinit var quizQuestionState: TriviaQuizQuestionState

        constructor(superState: Parcelable) : super(superState) {

        }

        private constructor(`in`: Parcel) : super(`in`) {
            triviaQuizScorer = `in`.readSerializable() as TriviaQuizScorer
            quizQuestionState = `in`.readSerializable() as TriviaQuizQuestionState
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeSerializable(triviaQuizScorer)
            out.writeSerializable(quizQuestionState)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(source: Parcel): SavedState {
                    return SavedState(source)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * The host implements this to show the reveal dialog; correct tells it whether the reveal
     * follows a right answer.
     */
    interface TriviaViewListener {
        fun showDialogFragment(answer: QuizQuestionAnswer, correct: Boolean)
    }

}
