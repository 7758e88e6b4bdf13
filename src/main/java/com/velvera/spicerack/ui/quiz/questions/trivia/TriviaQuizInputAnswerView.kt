/*
 * Lets the user type a trivia answer instead of picking one. init fills the header, stores the
 * accepted answers, inflates the input layout into answerContainer and wires the guess button, the
 * keyboard Done action and the forfeit button. handleButtonClick compares the typed text against
 * each answer header and reports the result through quizInteractionCallback. On a miss the forfeit
 * button fades in, and on later misses it shakes. A global layout listener scrolls to the bottom
 * when the visible window shrinks sharply, as it does when the keyboard opens.
 */
package com.velvera.spicerack.ui.quiz.questions.trivia

import android.animation.LayoutTransition
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.velvera.resources.Resources2
import com.velvera.spicerack.data.model.quiz.TriviaQuizQuestion
import com.velvera.spicerack.data.model.quiz.TriviaQuizQuestionAnswer
import com.velvera.spicerack.ui.quiz.questions.QuestionViewUtils
import com.velvera.spicerack.ui.utils.AnimationUtil
import com.velvera.toolkit.util.ShareUtils
import com.velvera.toolkit.util.ViewUtils

import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * Input view for trivia style quizzes
 */
class TriviaQuizInputAnswerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TriviaQuizTextAnswerView(context, attrs, defStyleAttr) {

    private lateinit var guessButton: Button
    private lateinit var headerView: TextView
    private lateinit var forfeitButton: Button
    private lateinit var inputEditText: EditText
    /**
     * Stays null until init runs; handleButtonClick treats null as no match.
     */
    private var answers: List<TriviaQuizQuestionAnswer>? = null

    companion object {
        /**
         * Fade-in duration in milliseconds for the forfeit button.
         */
        private const val SLIDE_ANIMATION_DURATION = 150L
    }

    override fun init(question: TriviaQuizQuestion, color: Int) {
        tag = question.id

        quizQuestionHeaderView.populate(question)

        answers = question.answers

        bottomPadding.visibility = View.GONE
        // Inflated with a null parent; the view is attached later by answerContainer.addView.
        val view = LayoutInflater.from(context).inflate(Resources2.Layout.view_trivia_quiz_answer_input, null)
        guessButton = view.findViewById(Resources2.Id.view_trivia_quiz_guess_button)
        headerView = view.findViewById(Resources2.Id.view_trivia_header_text)
        forfeitButton = view.findViewById(Resources2.Id.view_trivia_quiz_forfeit_button)
        inputEditText = view.findViewById(Resources2.Id.view_trivia_quiz_edit_text)
        // The keyboard Done key submits a guess just like the button. Returning true consumes that
        // action, while other actions return false so their default handling still runs.
        inputEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                handleButtonClick()
                true
            } else {
                false
            }
        }

        guessButton.background = QuestionViewUtils.generateBackground(context, color)
        // Click handler run as a coroutine
        guessButton.onClick { handleButtonClick() }

        forfeitButton.background = QuestionViewUtils.generateBackground(
            context,
            ContextCompat.getColor(context, Resources2.Color.buzzfeed_red)
        )
        forfeitButton.onClick {
            // Disabled at once so repeated taps cannot report more than one give-up.
            forfeitButton.isEnabled = false
            quizInteractionCallback.onAnswerGiveUp()
        }

        // A null header is treated as empty. A blank header hides the header view.
        val header = question.header ?: ""
        if (header.isBlank()) {
            headerView.visibility = View.GONE
        } else {
            headerView.text = ShareUtils.formatText(context, header)
        }

        answerContainer.addView(view)

        // Scroll to the bottom when the keyboard appears so the input stays visible
        val r = view.findViewById<ConstraintLayout>(Resources2.Id.view_trivia_input_root)

        // Animates layout changes among r's children over 100 ms, such as the forfeit button
        // appearing.
        val transition = LayoutTransition()
        transition.setDuration(100)
        r.layoutTransition = transition

        r.viewTreeObserver.addOnGlobalLayoutListener {
            val r2 = Rect()

            // r2 will be populated with the coordinates of the area that is still visible.
            r.getWindowVisibleDisplayFrame(r2)

            // The root height minus the visible frame height. For example, 1920 − 1100 = 820 >
            // 300, so the view scrolls to the bottom, while a small difference such as 100 does
            // not.
            val heightDiff = r.rootView.height - (r2.bottom - r2.top)
            if (heightDiff > 300) {
                scrollView.fullScroll(View.FOCUS_DOWN)
            }
        }
    }

    /**
     * rank is not used here.
     */
    override fun handleButtonClick(rank: Int) {
        val inputText = inputEditText.text.toString()
        // The match ignores case but does not trim spaces: "PARIS" matches "Paris", but "Paris "
        // does not.
        val isCorrectAnswer = answers?.any {
            val answerText = it.header
            if (answerText.equals(inputText, ignoreCase = true)) {
                return@any true
            } else {
                return@any false
            }
        } ?: false
        // A correct guess only reports true. A wrong guess reports false and also brings up the
        // forfeit button.
        if (isCorrectAnswer) {
            quizInteractionCallback.onAnswerInput(true, inputText)
        } else {
            quizInteractionCallback.onAnswerInput(false, inputText)
            showForfeitButton()
        }
    }

    fun showForfeitButton() {
        // The first miss fades the button in. Every later miss finds it visible and shakes it
        // instead.
        if (forfeitButton.visibility == View.GONE) {
            ViewUtils.fadeIn(forfeitButton, SLIDE_ANIMATION_DURATION)
            forfeitButton.visibility = View.VISIBLE
        } else {
            // Forfeit button is already visible, so shake it to draw attention to it.
            AnimationUtil.shakeView(forfeitButton)
        }
    }
}
