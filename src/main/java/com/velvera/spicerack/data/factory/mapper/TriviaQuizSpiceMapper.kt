/*
 * Maps a trivia quiz response into a TriviaQuizSpice by running the shared QuizSpiceMapper parse
 * and then copying the lock-question-on-answer flag onto the result. The overridden conversion
 * methods carry trivia data across: a question gets its reveal converted when it has one, an
 * answer keeps its correct flag, and a result keeps its start and end range.
 */
package com.velvera.spicerack.data.factory.mapper

import android.content.Context

import com.velvera.spicerack.data.model.SubBuzz
import com.velvera.spicerack.data.model.quiz.TriviaQuizQuestion
import com.velvera.spicerack.data.model.quiz.TriviaQuizQuestionAnswer
import com.velvera.spicerack.data.model.quiz.TriviaQuizResult
import com.velvera.spicerack.data.model.quiz.TriviaQuizSpice
import com.velvera.spicerack.data.model.quiz.TriviaReveal
import com.velvera.toolkit.networking.model.spicerack.SpiceRackResponse
import com.velvera.toolkit.networking.model.spicerack.SubBuzzResponse

/**
 * Transforms Trivia SubBuzzResponse into TriviaQuizSpice
 */
class TriviaQuizSpiceMapper(context: Context) : QuizSpiceMapper<TriviaQuizQuestion, TriviaQuizQuestionAnswer, TriviaQuizResult>(context) {
    override fun createModel() = TriviaQuizSpice()

    override fun parse(spiceRackResponse: SpiceRackResponse, subBuzzResponse: SubBuzzResponse): SubBuzz {
        // The cast relies on the base parse returning the TriviaQuizSpice made by createModel.
        val triviaQuizSpice = super.parse(spiceRackResponse, subBuzzResponse) as TriviaQuizSpice

        triviaQuizSpice.lockQuestionOnAnswer = subBuzzResponse.lockQuestionOnAnswer

        return triviaQuizSpice
    }

    /**
     * The null check means convertReveal only ever receives a real reveal; questions without one
     * use the no-argument constructor.
     */
    override fun getConvertedQuestion(question: SubBuzzResponse.QuizQuestion) = if (question.reveal != null) {
        TriviaQuizQuestion(convertReveal(question.reveal))
    } else {
        TriviaQuizQuestion()
    }

    override fun getConvertedAnswer(answer: SubBuzzResponse.QuizQuestion.QuizQuestionAnswer) = TriviaQuizQuestionAnswer(answer.correct)

    /**
     * Both range bounds are copied unchanged, and the result parameter is declared non-null.
     */
    override fun getConvertedQuizResult(result: SubBuzzResponse.QuizResult): TriviaQuizResult = TriviaQuizResult(result.rangeStart, result.rangeEnd)

    /**
     * Format is passed to the constructor and the other fields are copied one by one, with image
     * stored as imageUrl.
     */
    private fun convertReveal(reveal: SubBuzzResponse.QuizQuestion.Reveal) = TriviaReveal(reveal.format).apply {
        attribution = reveal.attribution
        id = reveal.id
        description = reveal.description
        header = reveal.header
        imageUrl = reveal.image
        imageWidth = reveal.imageWidth
        imageHeight = reveal.imageHeight
    }
}
