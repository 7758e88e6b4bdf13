/*
 * Builds the Android view for one checklist quiz question, taking the format the base factory's
 * dispatch has already chosen. Each method creates a checklist view, hands it the shared
 * interaction callback, then initialises it with the question and primary color. Image formats
 * also pass 2 or 3 as the column count. Checklist quizzes do not support input-format questions:
 * such a question is logged as an error and drawn as text-only instead.
 */
package com.velvera.spicerack.ui.quiz.factory;

import android.content.Context;
import android.view.View;

import com.velvera.spicerack.data.model.quiz.QuizQuestion;
import com.velvera.spicerack.data.model.quiz.QuizQuestionAnswer;
import com.velvera.spicerack.data.quiz.interaction.ChecklistQuizInteractionCallback;
import com.velvera.spicerack.ui.quiz.questions.checklist.ChecklistQuizImageQuestionView;
import com.velvera.spicerack.ui.quiz.questions.checklist.ChecklistQuizTextAnswerView;
import logging.Logger2;


public class ChecklistQuizQuestionViewFactory extends QuizQuestionViewFactory<QuizQuestion<QuizQuestionAnswer>> {

    /**
     * Passed to every view this factory creates, so all checklist question views report to the
     * same listener.
     */
    private ChecklistQuizInteractionCallback mInteractionCallback;
    private String mDoneButtonText;

    /**
     * The context and primary color go to the base class, which keeps them as mContext and
     * mPrimaryColor for every generate method.
     */
    public ChecklistQuizQuestionViewFactory(Context context,
                                            int primaryColor,
                                            ChecklistQuizInteractionCallback mInteractionCallback,
                                            String doneButtonText) {
        super(context, primaryColor);
        this.mInteractionCallback = mInteractionCallback;
        this.mDoneButtonText = doneButtonText;
    }

    @Override
    protected View generateTextOnlyQuestion(QuizQuestion<QuizQuestionAnswer> quizQuestion) {
        // In every method here, the callback is set before init runs.
        ChecklistQuizTextAnswerView answerView = new ChecklistQuizTextAnswerView(mContext);
        answerView.setInteractionCallback(mInteractionCallback);
        answerView.init(quizQuestion, mPrimaryColor);
        return answerView;
    }

    @Override
    protected View generateTwoUpQuestion(QuizQuestion<QuizQuestionAnswer> quizQuestion) {
        ChecklistQuizImageQuestionView answerView = new ChecklistQuizImageQuestionView(mContext);
        answerView.setInteractionCallback(mInteractionCallback);
        // Two answers per row; the only difference from the three-up case below is this column
        // count.
        answerView.init(quizQuestion, 2, mPrimaryColor);
        return answerView;
    }

    @Override
    protected View generateThreeUpQuestion(QuizQuestion<QuizQuestionAnswer> quizQuestion) {
        ChecklistQuizImageQuestionView answerView = new ChecklistQuizImageQuestionView(mContext);
        answerView.setInteractionCallback(mInteractionCallback);
        answerView.init(quizQuestion, 3, mPrimaryColor);
        return answerView;
    }

    @Override
    protected View generateInputQuestion(QuizQuestion<QuizQuestionAnswer> quizQuestion) {
        // The error is logged with the question id and the question is still rendered as plain
        // text, so the quiz keeps going instead of failing on this question.
        Logger2.error("Checklist quiz should not have input questions. Question: " + quizQuestion.getId());
        return generateTextOnlyQuestion(quizQuestion);
    }
}
