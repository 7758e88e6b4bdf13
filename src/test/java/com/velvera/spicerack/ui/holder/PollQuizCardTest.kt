/*
 * Runs PollQuizCard against a stub server that a ClassRule shares across the whole class. Each
 * test parses a page JSON with SpiceItemMapper, takes its only poll sub-buzz, and binds it to a
 * freshly inflated card with populateFrom. The test then clicks views inside the card. Network
 * replies arrive asynchronously, so settle polls a condition for up to 10 seconds before the
 * asserts. Each test uses its own poll id, because the server's state persists across the class's
 * tests.
 */
package com.velvera.spicerack.ui.holder

import stubserver.settle
import org.junit.ClassRule
import stubserver.StubServerRule
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import com.velvera.android.R
import com.velvera.spicerack.data.factory.mapper.SpiceItemMapper
import com.velvera.spicerack.data.model.quiz.PollQuizSpice
import com.velvera.toolkit.content.FlowItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An inline poll of a post sends the reader's vote to the server and then shows the tallies. */
@RunWith(RobolectricTestRunner::class)
class PollQuizCardTest {
    companion object {
        @get:ClassRule @JvmStatic val server = StubServerRule()
    }

    @Test
    fun voteReachesTheServerAndTheCardShowsResults() {
        // The page holds one poll with two answers, a0 and a1, and one result that displays vote
        // counts.
        val page = SpiceItemMapper(context).parse(
            """{"id":"1010","title":"Settle this","published":"1700000000","format":{"page_type":"list","page_width":"standard"},
               "sub_buzzes":[{"id":"poll-7","form":"quiz","quiz_type":"poll",
                 "quiz_questions":[{"id":"q","header":"Cats or dogs?","answers":[{"id":"a0","header":"Cats"},{"id":"a1","header":"Dogs"}]}],
                 "quiz_results":[{"id":"r","display_vote_count":true}]}]}""")!!
        val poll = page.subBuzzes.single() as PollQuizSpice
        val card = card()
        card.populateFrom(FlowItem("poll", poll))

        // the reader picks the second answer
        val answers = card.itemView.findViewById<LinearLayout>(R.id.poll_quiz_answers_container)
        (answers.getChildAt(1) as LinearLayout).getChildAt(0).performClick() // one answer a row
        val results = card.itemView.findViewById<View>(R.id.poll_result_view_container)
        // Waits both for the card to show results and for the server to hold a vote for this poll,
        // since either may happen first.
        settle(10_000) { results.visibility == View.VISIBLE && server.state.polls["poll-7"] != null }

        // The server keys the tally by answer position as a string: the second answer is "1", with
        // one vote.
        assertEquals(mapOf("1" to 1), server.state.polls["poll-7"])
        assertEquals(View.VISIBLE, results.visibility)
        // After voting, the answers are hidden and the results and share button are shown.
        assertEquals(View.GONE, answers.visibility)
        assertEquals(View.VISIBLE, card.itemView.findViewById<View>(R.id.share_poll_button).visibility)
    }

    /**
     * Wrapping the application context in AppTheme gives the inflated layout the app's theme
     * attributes.
     */
    private val context by lazy { ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme) }

    /**
     * Inflated with a FrameLayout parent but not attached, so the root gets layout params without
     * being added to that parent.
     */
    private fun card() = PollQuizCard(LayoutInflater.from(context).inflate(R.layout.spice_poll_quiz, FrameLayout(context), false))

    /**
     * fields is spliced in just before "quiz_questions", so a non-empty value must end with a
     * comma. display_poll_question is true here, unlike in the first test's JSON.
     */
    private fun poll(id: String, fields: String) = SpiceItemMapper(context).parse(
        """{"id":"1010","title":"Settle this","published":"1700000000","format":{"page_type":"list","page_width":"standard"},
           "sub_buzzes":[{"id":"$id","form":"quiz","quiz_type":"poll",$fields
             "quiz_questions":[{"id":"q","header":"Cats or dogs?","display_poll_question":true,"answers":[{"id":"a0","header":"Cats"},{"id":"a1","header":"Dogs"}]}],
             "quiz_results":[{"id":"r","display_vote_count":true}]}]}""")!!.subBuzzes.single() as PollQuizSpice

    @Test
    fun anOpenPollInACardThatShowedAClosedOneIsNotMarkedClosed() {
        val card = card()
        // For a closed poll, the card goes on to show results with no vote cast, and settle waits
        // for that before the closed marker is checked.
        card.populateFrom(FlowItem("poll", poll("poll-8", "\"close_poll\":true,")))
        val closed = card.itemView.findViewById<View>(R.id.closed_poll_view)
        val results = card.itemView.findViewById<View>(R.id.poll_result_view_container)
        settle(10_000) { results.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, closed.visibility)

        // the list shows an open poll in the same card
        card.populateFrom(FlowItem("poll", poll("poll-9", "")))

        // Rebinding the same card has to clear what the closed poll left behind: the closed marker
        // hides and the answers come back.
        assertEquals(View.GONE, closed.visibility)
        assertEquals(View.VISIBLE, card.itemView.findViewById<View>(R.id.poll_quiz_answers_container).visibility)
    }

    @Test
    fun goingBackToVoteAfterViewingResultsShowsTheQuestion() {
        val card = card()
        card.populateFrom(FlowItem("poll", poll("poll-10", "")))
        val question = card.itemView.findViewById<TextView>(R.id.view_quiz_question_header_text)
        assertEquals(View.VISIBLE, question.visibility)

        // the reader looks at the results without voting, then goes back to vote
        card.itemView.findViewById<View>(R.id.view_results_button).performClick()
        val results = card.itemView.findViewById<View>(R.id.poll_result_view_container)
        // Results appear without any vote being sent.
        settle(10_000) { results.visibility == View.VISIBLE }
        card.itemView.findViewById<View>(R.id.go_back_vote_button).performClick()

        // Going back must show the question header again, with its text, not leave it hidden by
        // the results view.
        assertEquals(View.VISIBLE, question.visibility)
        assertEquals("Cats or dogs?", question.text.toString())
    }
}
