/*
 * Builds the Android view for one personality quiz question, once the base factory has picked the
 * method for the question's format. Text-only questions get a text answer view. Two-up and
 * three-up questions get an image question view with 2 or 3 answers per row. Each view receives
 * the shared personality callback before being initialised with the question and primary color.
 * Input format is unsupported: it is logged as an error and rendered as text-only.
 */
package com.velvera.spicerack.ui.quiz.factory;

import android.content.Context;
import android.view.View;

import com.velvera.spicerack.data.model.quiz.PersonalityQuizQuestion;
import com.velvera.spicerack.data.quiz.interaction.PersonalityQuizInteractionCallback;
import com.velvera.spicerack.ui.quiz.questions.personality.PersonalityQuizImageQuestionView;
import com.velvera.spicerack.ui.quiz.questions.personality.PersonalityQuizTextAnswerView;
import logging.Logger2;


public class PersonalityQuizQuestionViewFactory extends QuizQuestionViewFactory<PersonalityQuizQuestion> {

    /**
     * Shared by all views built by this factory, so every answer tap is reported to one listener.
     */
    private PersonalityQuizInteractionCallback mQuizInteractionCallback;

    /**
     * Unlike the checklist and trivia factories, this constructor takes the callback before the
     * primary color.
     */
    public PersonalityQuizQuestionViewFactory(Context context, PersonalityQuizInteractionCallback quizInteractionCallback, int primaryColor) {
        super(context, primaryColor);
        this.mQuizInteractionCallback = quizInteractionCallback;
    }

    @Override
    protected View generateTextOnlyQuestion(PersonalityQuizQuestion quizQuestion) {
        PersonalityQuizTextAnswerView answerView = new PersonalityQuizTextAnswerView(mContext);
        answerView.setQuizInteractionCallback(mQuizInteractionCallback);
        answerView.init(quizQuestion, mPrimaryColor);
        return answerView;
    }

    @Override
    protected View generateTwoUpQuestion(PersonalityQuizQuestion quizQuestion) {
        PersonalityQuizImageQuestionView answerView = new PersonalityQuizImageQuestionView(mContext);
        answerView.setQuizInteractionCallback(mQuizInteractionCallback);
        // The 2 here and the 3 in the three-up method set how many answers the image view places
        // in each row.
        answerView.init(quizQuestion, 2, mPrimaryColor);
        return answerView;
    }

    @Override
    protected View generateThreeUpQuestion(PersonalityQuizQuestion quizQuestion) {
        PersonalityQuizImageQuestionView answerView = new PersonalityQuizImageQuestionView(mContext);
        answerView.setQuizInteractionCallback(mQuizInteractionCallback);
        answerView.init(quizQuestion, 3, mPrimaryColor);
        return answerView;
    }

    @Override
    protected View generateInputQuestion(PersonalityQuizQuestion quizQuestion) {
        // The question id is logged and the question falls back to the text-only view, so it still
        // renders.
        Logger2.error("Personality quiz should not have input questions. Question: " + quizQuestion.getId());
        return generateTextOnlyQuestion(quizQuestion);
    }
}
