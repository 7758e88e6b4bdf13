/*
 * Shows a personality-quiz question whose answers are images, giving the generic
 * QuizImageQuestionView the concrete answer-view and array types it builds with. When an answer
 * index is handled, every answer view loses its click listener so a second choice cannot be made,
 * each other answer gets the non-selected animation, and the index is passed to the callback if
 * one has been set. The callback is set separately through setQuizInteractionCallback, so a choice
 * made before that call is not reported.
 */
package com.velvera.spicerack.ui.quiz.questions.personality;

import android.content.Context;
import android.util.AttributeSet;

import com.velvera.spicerack.data.model.quiz.PersonalityQuizQuestion;
import com.velvera.spicerack.data.model.quiz.PersonalityQuizQuestionAnswer;
import com.velvera.spicerack.data.quiz.interaction.PersonalityQuizInteractionCallback;
import com.velvera.spicerack.ui.quiz.questions.QuizImageQuestionView;
import com.velvera.spicerack.ui.utils.AnimationUtil;

public class PersonalityQuizImageQuestionView extends QuizImageQuestionView<PersonalitySelectableAnswerImageView, PersonalityQuizQuestion, PersonalityQuizQuestionAnswer> {
    /**
     * Null until setQuizInteractionCallback is called; while null, a click still locks and
     * animates the answers but the choice goes nowhere.
     */
    private PersonalityQuizInteractionCallback mQuizInteractionCallback;

    public PersonalityQuizImageQuestionView(Context context) {
        super(context);
    }

    public PersonalityQuizImageQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PersonalityQuizImageQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected PersonalitySelectableAnswerImageView generateAnswerImageView(Context context) {
        return new PersonalitySelectableAnswerImageView(context);
    }

    @Override
    protected PersonalitySelectableAnswerImageView[] generateSelectableAnswerArray(int length) {
        return new PersonalitySelectableAnswerImageView[length];
    }

    @Override
    protected PersonalityQuizQuestionAnswer[] generateQuestionAnswerArray(int length) {
        return new PersonalityQuizQuestionAnswer[length];
    }

    @Override
    protected void handleAnswerClicked(int answerIndex) {
        // Covers every answer, the chosen one included, so all listeners are cleared; with three
        // answers and answerIndex 1, views 0 and 2 get the non-selected animation and view 1 is
        // left alone.
        for (int x = 0; x < mAnswerViews.size(); x++) {
            mAnswerViews.get(x).setOnClickListener(null);

            if (answerIndex != x) {
                AnimationUtil.animateNonSelectedAnswer(mAnswerViews.get(x));
            }
        }

        if (mQuizInteractionCallback != null) {
            mQuizInteractionCallback.onAnswerClicked(answerIndex);
        }
    }

    public void setQuizInteractionCallback(PersonalityQuizInteractionCallback callback) {
        this.mQuizInteractionCallback = callback;
    }
}
