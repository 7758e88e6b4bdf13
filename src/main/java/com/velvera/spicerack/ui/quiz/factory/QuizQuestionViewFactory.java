/*
 * Chooses which concrete question view to build from a question's format string, and leaves the
 * building to subclasses through four abstract methods. Subclasses share the context and primary
 * color kept here.
 */
package com.velvera.spicerack.ui.quiz.factory;

import android.content.Context;
import android.view.View;

import com.velvera.spicerack.data.model.quiz.QuizQuestion;
import com.velvera.spicerack.data.quiz.QuestionViewFactory;

public abstract class QuizQuestionViewFactory<Q extends QuizQuestion> implements QuestionViewFactory<Q> {

    private static final String FORMAT_2_UP = "2-UP";
    private static final String FORMAT_3_UP = "3-UP";
    /**
     * Public, and equal to the literal "input" that QuizHeaderViewLoader checks when it hides the
     * header for trivia input questions.
     */
    public static final String FORMAT_INPUT = "input";
    private static final String FORMAT_ONLY_TEXT = "only_text";
    protected Context mContext;
    protected int mPrimaryColor;

    QuizQuestionViewFactory(Context context, int primaryColor) {
        this.mContext = context;
        this.mPrimaryColor = primaryColor;
    }

    @Override
    public View generateQuestionView(final Q quizQuestion) {
        // Switching on a String means getFormat must not return null, because a null switch value
        // throws NullPointerException.
        switch (quizQuestion.getFormat()) {
            case FORMAT_2_UP:
                return generateTwoUpQuestion(quizQuestion);
            case FORMAT_3_UP:
                return generateThreeUpQuestion(quizQuestion);
            case FORMAT_INPUT:
                return generateInputQuestion(quizQuestion);
            // Any unknown format falls through with only_text, so an unrecognised format is drawn
            // as a text-only question.
            case FORMAT_ONLY_TEXT:
            default:
                return generateTextOnlyQuestion(quizQuestion);

        }
    }

    protected abstract View generateTextOnlyQuestion(Q quizQuestion);

    protected abstract View generateTwoUpQuestion(Q quizQuestion);

    protected abstract View generateThreeUpQuestion(Q quizQuestion);

    protected abstract View generateInputQuestion(Q quizQuestion);
}
