/*
 * Supplies the checklist-quiz parts that the shared quiz mapper's parse fills in: a
 * CheckListQuizSpice as the model, blank questions and answers, and results that carry a score
 * range from the response.
 */
package com.velvera.spicerack.data.factory.mapper;

import android.content.Context;

import com.velvera.spicerack.data.model.quiz.CheckListQuizResult;
import com.velvera.spicerack.data.model.quiz.CheckListQuizSpice;
import com.velvera.spicerack.data.model.quiz.QuizQuestion;
import com.velvera.spicerack.data.model.quiz.QuizQuestionAnswer;
import com.velvera.toolkit.networking.model.spicerack.SubBuzzResponse;

public final class ChecklistQuizSpiceMapper extends QuizSpiceMapper<QuizQuestion<QuizQuestionAnswer>, QuizQuestionAnswer, CheckListQuizResult> {

    public ChecklistQuizSpiceMapper(Context context) {
        super(context);
    }

    @Override
    protected CheckListQuizSpice createModel() {
        return new CheckListQuizSpice();
    }

    @Override
    protected QuizQuestion<QuizQuestionAnswer> getConvertedQuestion(SubBuzzResponse.QuizQuestion it) {
        // Returns an empty question; convertQuestions in the base mapper then copies id, header,
        // image data, display flags and answers onto it.
        return new QuizQuestion<QuizQuestionAnswer>();
    }

    @Override
    protected QuizQuestionAnswer getConvertedAnswer(SubBuzzResponse.QuizQuestion.QuizQuestionAnswer it) {
        return new QuizQuestionAnswer();
    }

    @Override
    protected CheckListQuizResult getConvertedQuizResult(SubBuzzResponse.QuizResult it) {
        // Only the range bounds are taken here; convertQuizResults sets id, header, description,
        // attribution and image fields after this returns.
        return new CheckListQuizResult(it.rangeStart, it.rangeEnd);
    }
}
