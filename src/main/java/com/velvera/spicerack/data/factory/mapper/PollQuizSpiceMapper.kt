/*
 * Maps a poll quiz response into a PollQuizSpice by running the shared QuizSpiceMapper parse and
 * then adding the closed-poll flag. The overridden conversion methods return fresh, empty poll
 * objects and take nothing from their input, so poll questions, answers and results carry no
 * type-specific data.
 */
package com.velvera.spicerack.data.factory.mapper

import android.content.Context

import com.velvera.spicerack.data.model.quiz.PollQuizQuestion
import com.velvera.spicerack.data.model.quiz.PollQuizQuestionAnswer
import com.velvera.spicerack.data.model.quiz.PollQuizResult
import com.velvera.spicerack.data.model.quiz.PollQuizSpice
import com.velvera.toolkit.networking.model.spicerack.SpiceRackResponse
import com.velvera.toolkit.networking.model.spicerack.SubBuzzResponse

/**
 * Transforms Poll SubBuzzResponse into PollQuizSpice
 */
class PollQuizSpiceMapper(context: Context) : QuizSpiceMapper<PollQuizQuestion, PollQuizQuestionAnswer, PollQuizResult>(context) {
    override fun createModel() = PollQuizSpice()

    override fun parse(spiceRackResponse: SpiceRackResponse, subBuzzResponse: SubBuzzResponse): PollQuizSpice {
        // The cast holds only while the base parse returns the object made by createModel; any
        // other type throws ClassCastException.
        val pollQuizSpice = super.parse(spiceRackResponse, subBuzzResponse) as PollQuizSpice

        pollQuizSpice.isClosedPoll = subBuzzResponse.closePoll

        return pollQuizSpice
    }

    override fun getConvertedQuestion(question: SubBuzzResponse.QuizQuestion) = PollQuizQuestion()

    override fun getConvertedAnswer(answer: SubBuzzResponse.QuizQuestion.QuizQuestionAnswer) = PollQuizQuestionAnswer()

    /**
     * The result is never read, so a null result still yields an empty PollQuizResult.
     */
    override fun getConvertedQuizResult(result: SubBuzzResponse.QuizResult?) = PollQuizResult()
}
