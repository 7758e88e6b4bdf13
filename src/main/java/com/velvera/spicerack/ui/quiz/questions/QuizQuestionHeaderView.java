/*
 * Wraps QuizHeaderViewLoader in a FrameLayout so header rendering can be placed in layouts. It
 * inflates the header layout into itself and passes populate and the two display-mode calls
 * straight to the loader.
 */
package com.velvera.spicerack.ui.quiz.questions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.velvera.spicerack.R;
import com.velvera.spicerack.data.model.quiz.QuizQuestion;

/**
 * Reusable header view for Quiz questions.
 */
public class QuizQuestionHeaderView extends FrameLayout {

    private QuizHeaderViewLoader mQuizHeaderViewLoader;

    public QuizQuestionHeaderView(Context context) {
        super(context);

        init();
    }

    public QuizQuestionHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public QuizQuestionHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        // With this view as root, inflate attaches the layout and returns this view, so the loader
        // finds the header children inside it.
        View view = inflate(getContext(), R.layout.view_quiz_question_header, this);
        mQuizHeaderViewLoader = new QuizHeaderViewLoader(view);
    }

    /**
     * Must be called before the show methods, since only populate sets the header's text and
     * image.
     */
    public void populate(QuizQuestion question) {
        mQuizHeaderViewLoader.populate(question);
    }

    public void showQuestionTextOnly() {
        mQuizHeaderViewLoader.showQuestionTextOnly();
    }

    public void showFullQuestion() {
        mQuizHeaderViewLoader.showFullQuestion();
    }

}
