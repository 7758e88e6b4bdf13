/*
 * Builds mapper input the same way for each test. A Gson configured for
 * lower_case_with_underscores names parses JSON into a SpiceRackResponse and a SubBuzzResponse.
 * Each test then feeds the shared page and one sub-buzz to a poll or trivia mapper and checks the
 * resulting model. The sub-buzzes carry extra questions or results, so the asserts show which ones
 * the model keeps.
 */
package com.velvera.spicerack.data.factory.mapper

import androidx.test.core.app.ApplicationProvider
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.velvera.spicerack.data.model.quiz.TriviaQuizSpice
import com.velvera.toolkit.networking.model.spicerack.SpiceRackResponse
import com.velvera.toolkit.networking.model.spicerack.SubBuzzResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A spice-rack page's quiz sub-buzzes become the inline quizzes' models. */
@RunWith(RobolectricTestRunner::class)
class QuizSpiceMapperTest {

    /**
     * The naming policy maps keys such as "page_type", "close_poll" or "range_start" onto
     * camelCase fields, so every test JSON uses snake_case.
     */
    private val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
    /**
     * One page shared by both tests; its page type "list" is what the poll test expects to find
     * copied onto the spice.
     */
    private val page = gson.fromJson("""{"id":"7","format":{"page_type":"list"}}""", SpiceRackResponse::class.java)
    private fun subBuzz(json: String) = gson.fromJson(json, SubBuzzResponse::class.java)

    @Test
    fun pollKeepsTheFirstQuestionAndTheFirstResultsDisplayFlags() {
        // The second question "q2" and second result "r2" are there so the asserts can show the
        // poll model holds only the first of each.
        val spice = PollQuizSpiceMapper(ApplicationProvider.getApplicationContext()).parse(page, subBuzz(
            """{"id":"p1","quiz_type":"poll","close_poll":true,
               "quiz_questions":[{"id":"q1","format":"2-UP","answers":[{"id":"a1","header":"Cats"},{"id":"a2","header":"Dogs"}]},{"id":"q2"}],
               "quiz_results":[{"id":"r1","hide_results":true,"display_vote_count":true},{"id":"r2"}]}"""))

        // The JSON's close_poll true surfaces as isClosedPoll.
        assertTrue(spice.isClosedPoll)
        assertEquals("list", spice.pageType)
        assertEquals("q1", spice.quizQuestion.id)
        assertEquals(listOf("Cats", "Dogs"), spice.quizQuestion.answers.map { it.header })
        assertEquals("r1", spice.quizResults.id)
        assertTrue(spice.quizResults.hideResults && spice.quizResults.displayVoteCount)
    }

    @Test
    fun triviaCarriesTheCorrectAnswersRevealAndRanges() {
        val mapper = TriviaQuizSpiceMapper(ApplicationProvider.getApplicationContext())
        // The two results cover 0 to 50 and 51 to 100 with no gap between them, and the question
        // lists a wrong answer before the right one.
        val spice = mapper.parse(page, subBuzz(
            """{"id":"t1","quiz_type":"trivia","lock_question_on_answer":true,
               "quiz_questions":[{"id":"q1","reveal":{"header":"It was 1969","format":"text"},"answers":[{"correct":false},{"correct":true}]}],
               "quiz_results":[{"id":"r1","range_start":0,"range_end":50},{"id":"r2","range_start":51,"range_end":100}]}""")) as TriviaQuizSpice

        assertTrue(spice.lockQuestionOnAnswer)
        // single() also checks that exactly one question was mapped.
        val question = spice.quizQuestions.single() as com.velvera.spicerack.data.model.quiz.TriviaQuizQuestion
        assertEquals(listOf(false, true), question.answers.map { it.correct })
        assertEquals("It was 1969", question.reveal.header)
        // drop(1) skips the first result, so only the second range is compared, as the pair 51 to
        // 100.
        assertEquals(listOf(51 to 100), spice.quizResults.drop(1).map { (it as com.velvera.spicerack.data.model.quiz.TriviaQuizResult).let { r -> r.rangeStart to r.rangeEnd } })
    }
}
