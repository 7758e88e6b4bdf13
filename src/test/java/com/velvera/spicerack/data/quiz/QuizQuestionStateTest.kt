/*
 * Builds QuizQuestionState with a question count, advances it with next(), and reads its ad slot
 * count, slot index and position.
 */
package com.velvera.spicerack.data.quiz

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An inline quiz's progress and its interstitial ad slot (outside the more-ads experiment). */
@RunWith(RobolectricTestRunner::class)
class QuizQuestionStateTest {

    @Test
    fun aLongerQuizHasOneAdSlotHalfwayThatIsShownOnce() {
        val state = QuizQuestionState(6)
        assertEquals(1, state.adCount)
        // With 6 questions, the single ad slot maps to index 3, half of 6.
        assertEquals(3, state.convertAdCountToIndex(1))
        repeat(3) { state.next() }
        assertTrue(state.isOnInterstitialIndex)
        state.markAdShown()
        assertFalse(state.isOnInterstitialIndex)
        // After eight next() calls in total, currentIndex is 6, so it does not run past the
        // question count.
        repeat(5) { state.next() }
        assertTrue(state.isFinished)
        assertEquals(6, state.currentIndex)
    }

    @Test
    fun aShortQuizHasNoAdSlot() {
        val state = QuizQuestionState(3)
        assertEquals(0, state.adCount)
        // -1 is returned for an ad slot that does not exist.
        assertEquals(-1, state.convertAdCountToIndex(1))
    }
}
