/*
 * Inflates a shared text-question layout into this frame and caches its header, answer container,
 * scroll view and bottom padding for subclasses, which fill them in init(question, color) and
 * react to answers in handleButtonClick. Every constructor calls the no-argument init() first, so
 * these lateinit fields are set before any subclass code can read them. answerViews starts as an
 * empty list that subclasses add their buttons to.
 */
package com.velvera.spicerack.ui.quiz.questions

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView

import com.velvera.commonutils.ui.UIUtil.findView
import com.velvera.resources.Resources2
import com.velvera.spicerack.data.model.quiz.QuizQuestion

/**
 * Base class for quiz questions where users choose their answer from a list of text options
 */
abstract class QuizTextAnswerView<Q : QuizQuestion<*>> : FrameLayout {

    protected lateinit var quizQuestionHeaderView: QuizQuestionHeaderView
    protected lateinit var answerContainer: LinearLayout
    protected lateinit var answerViews: MutableList<Button>

    protected lateinit var scrollView: ScrollView
    protected lateinit var bottomPadding: View

    abstract fun init(question: Q, color: Int)

    /**
     * The default rank of 0 carries over to overrides, so subclasses can call handleButtonClick()
     * with no argument and receive 0.
     */
    protected abstract fun handleButtonClick(rank: Int = 0)

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * Must run before init(question, color), because reading any of these lateinit fields before
     * they are assigned throws UninitializedPropertyAccessException.
     */
    protected fun init() {
        View.inflate(context, Resources2.Layout.view_personality_quiz_text_question, this)
        quizQuestionHeaderView = findView(this, Resources2.Id.view_quiz_text_question_header)
        answerContainer = findView(this, Resources2.Id.view_quiz_text_question_container)
        scrollView = findView(this, Resources2.Id.view_quiz_answer_scrollview)
        bottomPadding = findView(this, Resources2.Id.view_quiz_question_padding)
        answerViews = mutableListOf()
    }
}
