/*
 * Image-based checklist question that plugs checklist answer tiles into the generic image question
 * view and routes taps through a checklist callback. The callback, not this view, decides which
 * answers are selected. Each tap asks it for the new state, and the tapped tile is updated to
 * match. restoreAnswers() reapplies a given set of states to the tiles by position.
 */
package com.velvera.spicerack.ui.quiz.questions.checklist;

import android.content.Context;
import android.util.AttributeSet;

import com.velvera.resources.R;
import com.velvera.spicerack.data.model.quiz.QuizQuestion;
import com.velvera.spicerack.data.model.quiz.QuizQuestionAnswer;
import com.velvera.spicerack.data.quiz.interaction.ChecklistQuizInteractionCallback;
import com.velvera.spicerack.ui.quiz.questions.QuizImageQuestionView;

/**
 * Checklist implementation of QuizImageQuestionView.
 */
public class ChecklistQuizImageQuestionView extends QuizImageQuestionView<ChecklistSelectableAnswerImageView, QuizQuestion<QuizQuestionAnswer>, QuizQuestionAnswer> {

    public ChecklistQuizImageQuestionView(Context context) {
        super(context);
    }

    public ChecklistQuizImageQuestionView(Context context,
            AttributeSet attrs) {
        super(context, attrs);
    }

    public ChecklistQuizImageQuestionView(Context context,
            AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private ChecklistQuizInteractionCallback mInteractionCallback;

    public void setInteractionCallback(ChecklistQuizInteractionCallback callback) {
        mInteractionCallback = callback;
    }


    /**
     * Runs the base setup first, then reveals the padding view inside this view's hierarchy.
     */
    @Override
    public void init(QuizQuestion<QuizQuestionAnswer> quizQuestion, int layoutHeight, int primaryColor) {
        super.init(quizQuestion, layoutHeight, primaryColor);
        findViewById(R.id.view_quiz_question_padding).setVisibility(VISIBLE);
    }

    @Override
    protected ChecklistSelectableAnswerImageView generateAnswerImageView(Context context) {
        return new ChecklistSelectableAnswerImageView(context);
    }

    /**
     * Java cannot create an array of a type parameter, so these factories give the base class
     * concretely typed arrays.
     */
    @Override
    protected ChecklistSelectableAnswerImageView[] generateSelectableAnswerArray(int size) {
        return new ChecklistSelectableAnswerImageView[size];
    }

    @Override
    protected QuizQuestionAnswer[] generateQuestionAnswerArray(int size) {
        return new QuizQuestionAnswer[size];
    }

    @Override
    protected void handleAnswerClicked(int position) {
        // Without a callback, taps are ignored and no tile changes. Otherwise the callback's
        // return value is drawn on the tapped tile; for example, if it returns true for position
        // 2, tile 2 shows its overlay and filled checkmark.
        if (mInteractionCallback == null) { return; }

        // Let the caller know.
        boolean selected = mInteractionCallback.answerClicked(position);
        mAnswerViews.get(position).setSelected(selected);
    }

    /**
     * Restores a set of checked states.
     *
     * @param selectedStates The checked state of each answer.
     */
    public void restoreAnswers(boolean[] selectedStates) {
        // Index i of selectedStates maps to answer view i, so the array must not be longer than
        // the answer list. A shorter array leaves the remaining tiles as they are.
        for (int i = 0; i < selectedStates.length; ++i) {
            mAnswerViews.get(i).setSelected(selectedStates[i]);
        }
    }
}
