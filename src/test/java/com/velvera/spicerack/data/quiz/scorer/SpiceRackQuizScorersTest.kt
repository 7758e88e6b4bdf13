/*
 * Builds quiz models in code rather than from JSON. named sets a result's id in place.
 * personalityQuestion creates answers that point at result indexes, and triviaQuestion creates
 * three answers with one correct. Each test records (question, answer) pairs on a scorer and reads
 * calculateResult() between steps, so a later recordAnswer for the same question replaces the
 * earlier one.
 */
package com.velvera.spicerack.data.quiz.scorer

import com.velvera.spicerack.data.model.quiz.CheckListQuizResult
import com.velvera.spicerack.data.model.quiz.PersonalityQuizQuestion
import com.velvera.spicerack.data.model.quiz.PersonalityQuizQuestionAnswer
import com.velvera.spicerack.data.model.quiz.QuizResult
import com.velvera.spicerack.data.model.quiz.TriviaQuizQuestion
import com.velvera.spicerack.data.model.quiz.TriviaQuizQuestionAnswer
import com.velvera.spicerack.data.model.quiz.TriviaQuizResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/** The inline (spice-rack) quizzes' scorers; result ranges are whole percents. */
class SpiceRackQuizScorersTest {

    /**
     * apply returns the same result instance, so named can be used inline inside listOf.
     */
    private fun <R : QuizResult> R.named(id: String) = apply { this.id = id }

    private fun personalityQuestion(vararg indexes: Int) = PersonalityQuizQuestion().apply {
        answers = indexes.map { PersonalityQuizQuestionAnswer(it) }
    }

    private fun triviaQuestion(correctAt: Int) = TriviaQuizQuestion().apply {
        answers = List(3) { TriviaQuizQuestionAnswer(it == correctAt) }
    }

    @Test
    fun personalityCountsAnswersPerResultAndATieGoesToTheLaterResult() {
        val results = listOf(QuizResult().named("cat"), QuizResult().named("dog"), QuizResult().named("fox"))
        // Each question has three answers pointing at results 0, 1 and 2, so the answer index
        // picks the result directly.
        val scorer = PersonalityQuizScorer(results, List(3) { personalityQuestion(0, 1, 2) })
        scorer.recordAnswer(0, 1)
        scorer.recordAnswer(1, 1)
        scorer.recordAnswer(2, 2)
        // Question 0 votes dog, question 1 votes dog and question 2 votes fox, so dog wins 2 to 1.
        assertEquals("dog", scorer.calculateResult().id)
        // an answer index out of range is ignored: question 1 keeps "dog"
        scorer.recordAnswer(1, 7)
        assertEquals("dog", scorer.calculateResult().id)
        scorer.recordAnswer(1, 0)
        // Question 1 now points at cat, so cat, dog and fox have one vote each, and the tie goes
        // to fox, the last result.
        assertEquals("fox", scorer.calculateResult().id)
    }

    @Test
    fun personalityScoresTheAnsweredQuestionsWhenOneHasNoAnswer() {
        val results = listOf(QuizResult().named("cat"), QuizResult().named("dog"))
        val scorer = PersonalityQuizScorer(results, List(3) { personalityQuestion(0, 1) })
        scorer.recordAnswer(0, 0)
        scorer.recordAnswer(2, 0)
        // Question 1 has no answer, and both recorded answers count for cat.
        assertEquals("cat", scorer.calculateResult().id)
    }

    @Test
    fun triviaMapsTheShareOfCorrectAnswersOntoPercentRanges() {
        val results = listOf(TriviaQuizResult(0, 50).named("low"), TriviaQuizResult(51, 100).named("high"))
        val scorer = TriviaQuizScorer(results, List(3) { triviaQuestion(correctAt = 1) })
        scorer.recordAnswer(0, 1)
        scorer.recordAnswer(1, 0)
        // Question 0 is right and question 1 wrong, so the single correct answer lands in the 0 to
        // 50 range.
        assertEquals("low", scorer.calculateResult().id)
        scorer.recordAnswer(2, 1)
        val result = scorer.calculateResult()
        assertEquals("high", result.id)
        // Two right out of three is about 67 percent, inside the 51 to 100 range.
        assertEquals(2, result.correctAnswers)
        assertEquals(3, result.totalAnswers)
    }

    @Test
    fun checklistTogglesItemsAndNothingCheckedGivesTheLowestRange() {
        val results = listOf(CheckListQuizResult(0, 49).named("few"), CheckListQuizResult(50, 100).named("many"))
        val scorer = ChecklistQuizScorer(results, personalityQuestion(0, 0, 0, 0))
        // With nothing checked the score is 0, the start of the "few" range.
        assertEquals("few", scorer.calculateResult().id)
        scorer.recordAnswer(0)
        scorer.recordAnswer(3)
        // Two of four items checked is 50 percent, the start of the "many" range.
        assertEquals("many", scorer.calculateResult().id)
        // Toggling item 3 again unchecks it and returns false. Index 9 lies beyond the four items,
        // returns false and leaves one item checked, 25 percent, which is back in "few".
        assertFalse(scorer.recordAnswer(3))
        assertFalse(scorer.recordAnswer(9))
        assertEquals(1, scorer.selectedCount)
        assertEquals("few", scorer.calculateResult().id)
    }
}
