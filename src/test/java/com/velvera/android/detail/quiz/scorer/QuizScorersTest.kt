/*
 * Unit tests of the trivia, personality and checklist scorers, plus a parcel round trip. Each test
 * builds results through one helper, feeds ScoringData by question index with addScore, and reads
 * the chosen result from pickResult. Trivia and checklist results carry start/end bounds and are
 * picked by the share of right or checked answers. Personality results carry no bounds and are
 * picked by category count.
 */
package com.velvera.android.detail.quiz.scorer

import android.os.Parcel
import com.velvera.android.detail.cells.quiz.ScoringData
import com.velvera.data.common.quiz.results.ResultsQuizPageModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QuizScorersTest {

    /**
     * The id doubles as the header text. start and end are the bounds the range-based scorers
     * compare against; personality results leave them null.
     */
    private fun result(id: String, start: Int? = null, end: Int? = null) =
        ResultsQuizPageModel(id, null, 0, 0, "header $id", null, null, start, end)

    @Test
    fun triviaPicksTheRangeHoldingTheShareOfCorrectAnswers() {
        // Scores are keyed by question index, 0 to 2 here.
        val scorer = TriviaQuizScorer(arrayListOf(result("low", 0, 50), result("high", 51, 100)), 3, 0)
        scorer.addScore(0, ScoringData.TriviaScoringData(correct = true, revealed = true))
        scorer.addScore(1, ScoringData.TriviaScoringData(correct = false, revealed = true))
        // One right and one wrong answer give at most half, whether counted against the 2 answers
        // or the 3 questions, so 0–50 holds it. A second right answer (2 of 3, about 67 percent)
        // moves the result into 51–100.
        assertEquals("low", scorer.pickResult().id)
        scorer.addScore(2, ScoringData.TriviaScoringData(correct = true, revealed = true))
        assertEquals("high", scorer.pickResult().id)
    }

    @Test
    fun triviaWithNoQuestionsKeepsTheFirstResult() {
        val scorer = TriviaQuizScorer(arrayListOf(result("low", 0, 50), result("high", 51, 100)), 0, 0)
        // With no questions there is no share to place, and the first result is kept.
        assertEquals("low", scorer.pickResult().id)
    }

    @Test
    fun personalityPicksTheMostFrequentCategoryAndAReAnswerReplaces() {
        val scorer = PersonalityQuizScorer(arrayListOf(result("1"), result("2"), result("3")), 3)
        scorer.addScore(0, ScoringData.PersonalityScoringData(2))
        scorer.addScore(1, ScoringData.PersonalityScoringData(3))
        scorer.addScore(2, ScoringData.PersonalityScoringData(3))
        // Category numbers line up with the result ids here: categories 2, 3, 3 give "3" the most
        // votes.
        assertEquals("3", scorer.pickResult().id)
        // answering question 2 again replaces its category: 2 now leads
        scorer.addScore(2, ScoringData.PersonalityScoringData(2))
        assertEquals("2", scorer.pickResult().id)
    }

    @Test
    fun personalityTieGoesToTheLaterCategoryAndNoAnswersToTheFirstResult() {
        val scorer = PersonalityQuizScorer(arrayListOf(result("1"), result("2"), result("3")), 2)
        // With no answers the first result is picked. Below, one vote each for 3 and 1 is a tie,
        // and 3 wins.
        assertEquals("1", scorer.pickResult().id)
        scorer.addScore(0, ScoringData.PersonalityScoringData(3))
        scorer.addScore(1, ScoringData.PersonalityScoringData(1))
        assertEquals("3", scorer.pickResult().id)
    }

    @Test
    fun checklistScoresTheShareCheckedAndASecondTapUnchecks() {
        // BooleanArray(4) holds one checked flag per item, all false at the start, which picks
        // "few".
        val scorer = ChecklistQuizScorer(arrayListOf(result("few", 0, 49), result("many", 50, 100)), BooleanArray(4))
        assertEquals("few", scorer.pickResult().id)
        scorer.addScore(0, ScoringData.ChecklistScoringData(points = 0))
        scorer.addScore(0, ScoringData.ChecklistScoringData(points = 1))
        assertEquals("many", scorer.pickResult().id)
        scorer.addScore(0, ScoringData.ChecklistScoringData(points = 1))
        // After the repeated tap on item 0, countSelected shows how many items remain checked.
        assertEquals(1, scorer.countSelected)
        assertEquals("few", scorer.pickResult().id)
    }

    @Test
    fun personalityScorerSurvivesSavedState() {
        val scorer = PersonalityQuizScorer(arrayListOf(result("1"), result("2")), 3)
        scorer.addScore(1, ScoringData.PersonalityScoringData(2))
        // The scorer is written and read back through a Parcel, as happens when state is saved.
        // setDataPosition(0) rewinds so the read starts at the written data, and recycle returns
        // the parcel to the pool.
        val parcel = Parcel.obtain()
        parcel.writeParcelable(scorer, 0)
        parcel.setDataPosition(0)
        val restored = parcel.readParcelable<PersonalityQuizScorer>(javaClass.classLoader)!!
        parcel.recycle()
        // One slot per question survives, null where unanswered, so the single answer at index 1
        // still picks "2".
        assertEquals(listOf(null, 2, null), restored.scores.toList())
        assertEquals("2", restored.pickResult().id)
    }
}
