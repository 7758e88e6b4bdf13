/*
 * Supplies the personality-quiz parts for the shared quiz mapper: a PersonalityQuizSpice model,
 * plain questions, answers that carry the personality index they count toward, and plain results.
 */
package com.velvera.spicerack.data.factory.mapper;

import android.content.Context;

import com.velvera.spicerack.data.model.quiz.PersonalityQuizQuestion;
import com.velvera.spicerack.data.model.quiz.PersonalityQuizQuestionAnswer;
import com.velvera.spicerack.data.model.quiz.PersonalityQuizSpice;
import com.velvera.spicerack.data.model.quiz.QuizResult;
import com.velvera.toolkit.networking.model.spicerack.SubBuzzResponse;

public final class PersonalityQuizSpiceMapper extends QuizSpiceMapper<PersonalityQuizQuestion, PersonalityQuizQuestionAnswer, QuizResult> {

    public PersonalityQuizSpiceMapper(Context context) {
        super(context);
    }

    @Override
    protected PersonalityQuizSpice createModel() {
        return new PersonalityQuizSpice();
    }

    @Override
    protected PersonalityQuizQuestion getConvertedQuestion(SubBuzzResponse.QuizQuestion it) {
        // Returns an empty question; the base mapper copies all question fields and the converted
        // answers onto it.
        return new PersonalityQuizQuestion();
    }

    @Override
    protected PersonalityQuizQuestionAnswer getConvertedAnswer(SubBuzzResponse.QuizQuestion.QuizQuestionAnswer it) {
        // The personality index is the only field set here; the base convertAnswers fills in
        // header, description and image data.
        return new PersonalityQuizQuestionAnswer(it.personalityIndex);
    }

    @Override
    protected QuizResult getConvertedQuizResult(SubBuzzResponse.QuizResult it) {
        return new QuizResult();
    }
}
