/*
 * Drives quiz posts end to end under Robolectric. Each test opens the detail page for a post id,
 * waits for the quiz host fragment, taps play, answers questions by matching their visible text,
 * and checks the title on the results screen. Every helper follows the same pattern: poll with
 * settle until the host's container holds the expected screen type showing the expected text, then
 * act, then idle the main looper so the click's posted work runs. The experiment is assigned
 * before each test, so it is already in place when openQuiz builds the activity.
 */
package com.velvera.android.detail.quiz.flow

import stubserver.assignExperiment
import stubserver.postIntent
import stubserver.settle
import stubserver.viewsOf
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import com.velvera.android.BuzzFeedApplication
import com.velvera.android.detail.common.DetailPageActivity
import com.velvera.android.detail.page.R
import com.velvera.android.detail.quiz.TriviaRevealDialogFragment
import com.velvera.android.detail.quiz.launch.QuizLaunchFragment
import com.velvera.android.detail.quiz.question.QuizQuestionFragment
import com.velvera.android.detail.quiz.result.QuizResultsDefaultFragment
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServerRule

/**
 * A quiz post opened as the app opens it (the detail page, with the quiz_host experiment
 * on) shows the quiz flow: the launch screen, the questions one by one, then the result its
 * kind's scorer picks.
 */
@RunWith(RobolectricTestRunner::class)
class QuizFlowTest {
    companion object {
        @get:ClassRule @JvmStatic val server = StubServerRule()
    }

    private val app get() = ApplicationProvider.getApplicationContext<BuzzFeedApplication>()

    /**
     * Runs before each test, ahead of openQuiz building the activity, so the assignment is already
     * in effect when the detail page starts.
     */
    @Before fun quizHostOn() = assignExperiment("quiz_host_ANDROID-8203", "on")

    /**
     * Collects the text of each visible, non-blank TextView in depth-first order, recursing
     * through ViewGroup children into one shared output list. A null view gives an empty list,
     * because null is neither type. Only each view's own visibility is checked, not its parents'.
     */
    private fun texts(v: View?, out: MutableList<String> = mutableListOf()): List<String> {
        if (v is TextView && v.visibility == View.VISIBLE && v.text.isNotBlank()) out += v.text.toString()
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }

    /**
     * Builds and sets up the activity from the post intent, then waits until a host fragment is
     * attached and its view exists. single() fails the test if the activity's fragment manager
     * holds no host or more than one.
     */
    private fun openQuiz(buzzId: String): QuizFlowHostFragment {
        val post = postIntent(buzzId)
        val page = Robolectric.buildActivity(DetailPageActivity::class.java, post).setup().get()
        settle { page.supportFragmentManager.fragments.any { it is QuizFlowHostFragment && it.view != null } }
        return page.supportFragmentManager.fragments.filterIsInstance<QuizFlowHostFragment>().single()
    }

    /**
     * The current quiz screen is whichever child fragment sits in the host's container. Helpers
     * re-read it each time instead of keeping a reference across screen changes.
     */
    private fun QuizFlowHostFragment.screen(): Fragment? = childFragmentManager.findFragmentById(R.id.container)

    /** Taps the answer reading [text] on the question showing [question]. */
    private fun QuizFlowHostFragment.answer(question: String, text: String) {
        // settle waits until the question screen shows the prompt. The assertion that follows
        // repeats the check so that a timeout fails with the visible texts as its message.
        settle { screen() is QuizQuestionFragment && texts(screen()?.view).contains(question) }
        assertTrue(texts(screen()?.view).toString(), texts(screen()?.view).contains(question))
        // Answer rows are the recycler's laid-out direct children cast to TextView. single() fails
        // if no row reads the text or if more than one does.
        val list = (screen() as QuizQuestionFragment).recyclerView
        (0 until list.childCount).map { list.getChildAt(it) as TextView }.single { it.text == text }.performClick()
        // Running the work the click posted queues the next screen before the next helper starts
        // polling.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun QuizFlowHostFragment.play() {
        // The safe cast keeps the poll from throwing while another screen is still in the
        // container.
        settle { (screen() as? QuizLaunchFragment)?.playButton?.visibility == View.VISIBLE }
        (screen() as QuizLaunchFragment).playButton.performClick()
    }

    private fun QuizFlowHostFragment.assertResult(title: String) {
        // Waits for the default results screen rather than a question screen, then asserts the
        // title with the collected texts as the failure message.
        settle { screen() is QuizResultsDefaultFragment && texts(screen()?.view).contains(title) }
        assertTrue(texts(screen()?.view).toString(), texts(screen()?.view).contains(title))
    }

    @Test fun personalityQuizRunsToItsResult() {
        val host = openQuiz("1003")
        host.play()

        // Each answer first waits for its own question, so this second call also proves the first
        // answer moved the flow on.
        host.answer("Pick a breakfast", "Pumpkin pancakes")
        host.answer("Pick an afternoon", "A long walk in the leaves")

        // two autumn answers: the personality scorer picks the autumn result
        host.assertResult("You're autumn!")
    }

    @Test fun triviaQuizRevealsEachAnswerAndScoresTheRightOnes() {
        val host = openQuiz("1002")
        host.play()
        // Each triple holds the question, the answer tapped and the texts the reveal card must
        // show. The first two answers are right and the third is wrong.
        listOf(
            Triple("What is the capital of Australia?", "Canberra",
                listOf("Correct!", "Canberra!", "It was built as a compromise between Sydney and Melbourne.")),
            Triple("Which river is the longest?", "Nile", listOf("Correct!", "The Nile", "About 6,650 km.")),
            Triple("How many continents are there?", "Five", listOf("Wrong!", "Seven", "By the most common count.")),
        ).forEach { (question, answer, revealed) ->
            host.answer(question, answer)
            // each answer is revealed first, on a card whose Next button shows once the card's animation ends;
            // closing the reveal moves on
            settle { host.childFragmentManager.findFragmentByTag("trivia_reveal")?.view != null }
            // The reveal is a dialog fragment in the host's child manager under the tag
            // trivia_reveal. It is fetched by tag once its view exists.
            val reveal = host.childFragmentManager.findFragmentByTag("trivia_reveal") as TriviaRevealDialogFragment
            val next = reveal.requireView().findViewById<View>(R.id.revealNextButton)
            // The value settle returns serves as the assertion, so a timeout fails with "Next
            // shown".
            assertTrue("Next shown", settle { next.isShown })
            // isShown keeps only the TextViews that are visible through their whole parent chain.
            val shown = viewsOf<TextView>(reveal.requireView()).filter { it.isShown }.map { it.text.toString() }
            assertTrue(shown.toString(), shown.containsAll(revealed))
            next.performClick()
            // Waiting for the tag to clear keeps the next answer from running while the dialog
            // still covers the flow.
            settle { host.childFragmentManager.findFragmentByTag("trivia_reveal") == null }
        }
        // 2 of 3 right: the trivia scorer picks the 2-right result
        host.assertResult("Well travelled")
    }

    @Test fun checklistQuizCountsTheCheckedItems() {
        val host = openQuiz("1004")
        host.play()
        // The same prompt is expected three times because a checklist question stays on screen
        // after each tap.
        host.answer("Check the ones you've seen", "Casablanca")
        host.answer("Check the ones you've seen", "Vertigo")
        host.answer("Check the ones you've seen", "Metropolis")
        // a checklist waits for the advance button
        assertTrue(host.advanceButton.visibility == View.VISIBLE)
        host.advanceButton.performClick()
        // 3 of 4 seen: the checklist scorer picks the 2-or-3 result
        host.assertResult("Film buff")
    }

    @Test fun pollEndsOnItsResultAfterTheVote() {
        val host = openQuiz("1010")
        host.play()
        host.answer("Which do you prefer?", "Dogs")
        // a poll has no scorer: it ends on its result
        host.assertResult("Thanks for voting!")
    }
}
