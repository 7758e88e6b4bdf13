/*
 * Each test builds a full page through the page helper, which wraps any number of sub-buzz JSON
 * strings in one fixed page envelope and parses it with the mapper. The test then checks the
 * item's fields and its view state.
 */
package com.velvera.spicerack.data.factory.mapper

import androidx.test.core.app.ApplicationProvider
import com.velvera.spicerack.data.constant.SpicyViewState
import com.velvera.spicerack.data.model.TextSpice
import com.velvera.spicerack.data.model.quiz.PollQuizSpice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A spice-rack page's JSON becomes a SpiceItem, shown natively only when every sub-buzz can be. */
@RunWith(RobolectricTestRunner::class)
class SpiceItemMapperTest {

    private val mapper = SpiceItemMapper(ApplicationProvider.getApplicationContext())
    /**
     * The !! fails the test if parse returns null. The title carries the HTML entity "&amp;",
     * which the first test expects decoded to "&", and comments_enabled is sent as the string "1".
     */
    private fun page(vararg subBuzzes: String) = mapper.parse(
        """{"id":"42","title":"Cats &amp; dogs","published":"1700000000","format":{"page_type":"list","page_width":"standard"},
           "flags":{"comments_enabled":"1"},"sub_buzzes":[${subBuzzes.joinToString(",")}]}""")!!

    /**
     * A personality quiz with one question and one result. It is reused to show that a single quiz
     * stays native while two quizzes on one page fall back.
     */
    private val personality = """{"form":"quiz","quiz_type":"personality","quiz_questions":[{"id":"q","answers":[{"personality_index":"0"}]}],"quiz_results":[{"id":"r"}]}"""

    @Test
    fun aPageWithTextAndAPollIsNative() {
        val item = page("""{"form":"text","header":"Intro"}""",
            """{"form":"quiz","quiz_type":"poll","quiz_questions":[{"id":"q","answers":[{"id":"a"}]}],"quiz_results":[{"id":"r"}]}""")

        assertEquals("Cats & dogs", item.title)
        assertTrue(item.isCommentsEnabled)
        assertEquals(listOf(TextSpice::class.java, PollQuizSpice::class.java), item.subBuzzes.map { it.javaClass })
        assertEquals(SpicyViewState.NATIVE, item.spicyViewState)
    }

    @Test
    fun twoQuizzesOrAnUnsupportedSubBuzzFallBackToTheWebPage() {
        assertEquals(SpicyViewState.NATIVE, page(personality).spicyViewState)
        assertEquals(SpicyViewState.FALLBACK, page(personality, personality).spicyViewState)
        // One video sub-buzz from vimeo is enough to switch the whole page to the fallback.
        assertEquals(SpicyViewState.FALLBACK, page("""{"form":"video","source":"vimeo"}""").spicyViewState)
    }
}
