/*
 * Builds the Android view for one trivia quiz question, once the base factory has picked a method
 * from the question's format. Trivia is the only factory here that gives input-format questions
 * their own input answer view instead of falling back to text. Each view gets the shared trivia
 * callback before init. Image formats pass 2 or 3 answers per row along with the primary color.
 */
package com.velvera.spicerack.ui.quiz.factory;

import android.content.Context;
import android.view.View;

import com.velvera.spicerack.data.model.quiz.TriviaQuizQuestion;
import com.velvera.spicerack.data.quiz.interaction.TriviaQuizInteractionCallback;
import com.velvera.spicerack.ui.quiz.questions.trivia.TriviaQuizImageQuestionView;
import com.velvera.spicerack.ui.quiz.questions.trivia.TriviaQuizInputAnswerView;
import com.velvera.spicerack.ui.quiz.questions.trivia.TriviaQuizTextAnswerView;

public final class TriviaQuizQuestionViewFactory extends QuizQuestionViewFactory<TriviaQuizQuestion> {
    /**
     * Final and handed to every view built here, so all trivia answers report to the one callback
     * supplied at construction.
     */
    private final TriviaQuizInteractionCallback mQuizInteractionCallback;

    public TriviaQuizQuestionViewFactory(Context context,
                                         int primaryColor,
                                         TriviaQuizInteractionCallback mQuizInteractionCallback) {
        super(context, primaryColor);
        this.mQuizInteractionCallback = mQuizInteractionCallback;
    }

    @Override
    protected View generateTextOnlyQuestion(TriviaQuizQuestion quizQuestion) {
        TriviaQuizTextAnswerView answerView = new TriviaQuizTextAnswerView(mContext, null, 0, 6, null);
        answerView.setQuizInteractionCallback(mQuizInteractionCallback);
        answerView.init(quizQuestion, mPrimaryColor);
        return answerView;
    }

    @Override
    protected View generateTwoUpQuestion(TriviaQuizQuestion quizQuestion) {
        // The two image formats build the same view type and differ only in the per-row count
        // passed to init.
        TriviaQuizImageQuestionView answerView = new TriviaQuizImageQuestionView(mContext, null, 0, 6, null);
        answerView.setQuizInteractionCallback(mQuizInteractionCallback);
        answerView.init(quizQuestion, 2, mPrimaryColor);
        return answerView;
    }

    @Override
    protected View generateThreeUpQuestion(TriviaQuizQuestion quizQuestion) {
        TriviaQuizImageQuestionView answerView = new TriviaQuizImageQuestionView(mContext, null, 0, 6, null);
        answerView.setQuizInteractionCallback(mQuizInteractionCallback);
        answerView.init(quizQuestion, 3, mPrimaryColor);
        return answerView;
    }

    @Override
    protected View generateInputQuestion(TriviaQuizQuestion quizQuestion) {
        // Input questions get a dedicated view built with the single-argument constructor, unlike
        // the other trivia views.
        TriviaQuizInputAnswerView answerView = new TriviaQuizInputAnswerView(mContext);
        answerView.setQuizInteractionCallback(mQuizInteractionCallback);
        answerView.init(quizQuestion, mPrimaryColor);
        return answerView;
    }
}
