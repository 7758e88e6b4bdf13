/*
 * Runs the quiz match-up end to end under Robolectric against a stub server shared by the whole
 * class. Each test signs the reader in and, where an opponent is needed, first posts that
 * opponent's game to the server over HTTP. It then moves through the activity's fragments by
 * polling with settle and tapping views found by their text. The @Before hook turns the quiz-host
 * experiment on and the @After hook clears every default preference, and each then resyncs the
 * experiment manager. That way each test starts with the same assignment.
 */
package com.velvera.android.quizhub

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.welbevel.ExperimentManager
import com.velvera.android.AppContainer
import com.velvera.android.BuzzFeedApplication
import com.velvera.android.R
import com.velvera.android.detail.common.DetailPageActivity
import com.velvera.android.detail.quiz.TriviaRevealDialogFragment
import com.velvera.android.detail.quiz.flow.QuizFlowHostFragment
import com.velvera.android.detail.quiz.launch.QuizLaunchFragment
import com.velvera.android.detail.quiz.question.QuizQuestionFragment
import com.velvera.android.detail.quiz.result.QuizResultsDefaultFragment
import com.velvera.android.detail.quiz.result.async.AsyncInviteBottomSheet
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServerRule
import stubserver.settle

/**
 * The quiz match-up: after a quiz's result, "Challenge friends" lists the user's quiz rooms; a room
 * tapped opens the match-up against its opponent (launch, the questions, then both players' results), and the
 * user's result goes into the room on the server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class QuizMatchUpTest {
    /**
     * As a JUnit class rule, the stub server wraps the whole class run rather than each test.
     * Every test reaches the same server through server.baseUrl and server.state.
     */
    companion object {
        @get:ClassRule @JvmStatic val server = StubServerRule()
    }

    /**
     * A getter rather than a stored field, so every access returns the application of the test now
     * running instead of one captured earlier.
     */
    private val app get() = ApplicationProvider.getApplicationContext<BuzzFeedApplication>()

    /**
     * The variant key is the manager's prefix plus the experiment name, with the value "on".
     * commit() writes synchronously, so the value is stored before syncExperiments runs.
     */
    @Before fun quizHostOn() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString(ExperimentManager.VARIANT_KEY_PREFIX + "quiz_host_ANDROID-8203", "on").commit()
        ExperimentManager.getInstance().syncExperiments(app)
    }

    /**
     * Clears every default preference, not only the experiment key, then resyncs so the manager's
     * state matches the emptied store before the next test.
     */
    @After fun clearAssignments() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit()
        ExperimentManager.getInstance().syncExperiments(app)
    }

    /**
     * Collects text depth-first in view-tree order into one shared list. Only TextViews that are
     * VISIBLE themselves and whose text is not blank count, so button labels are included.
     * Visibility is checked on the view alone, so a visible TextView under a GONE parent is still
     * collected.
     */
    private fun texts(v: View?, out: MutableList<String> = mutableListOf()): List<String> {
        if (v is TextView && v.visibility == View.VISIBLE && v.text.isNotBlank()) out += v.text.toString()
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }

    /**
     * Returns the first view, depth-first, that is a TextView whose whole text equals text
     * exactly. Unlike texts it ignores visibility. It returns null when v is null or nothing
     * matches.
     */
    private fun find(v: View?, text: String): View? = when (v) {
        is TextView -> v.takeIf { it.text.toString() == text }
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
        else -> null
    }

    /** Taps the answer reading [text] on the question screen [screen] gives once it shows [question]. */
    private fun answer(screen: () -> Fragment?, question: String, text: String) {
        // screen is a lambda and is re-evaluated on each poll, because the flow replaces the
        // fragment in its container for every question.
        settle { screen() is QuizQuestionFragment && texts(screen()?.view).contains(question) }
        // Repeats the check after the wait, with the screen's collected texts as the failure
        // message, so a wrong screen shows what it displayed.
        assertTrue(texts(screen()?.view).toString(), texts(screen()?.view).contains(question))
        // The answers are the recycler's attached children, each cast to TextView. single throws
        // if no answer, or more than one, reads text.
        val list = (screen() as QuizQuestionFragment).recyclerView
        (0 until list.childCount).map { list.getChildAt(it) as TextView }.single { it.text == text }.performClick()
        // Runs the main-looper work posted by the click, so the next screen change is queued
        // before the next wait begins.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test fun aRoomTappedAfterTheResultPlaysTheMatchUpAgainstItsOpponent() {
        // the opponent (Jane, user 502) has played the quiz in room 7001 already
        OkHttpClient().newCall(Request.Builder().url(server.baseUrl + "quiz-hub-api/v1/games").post(
            """{"buzz_id":1003,"buzz_title":"Which season are you?","result_id":"summer","type":"personality","user_id":502,
               "title":"You're summer!","description":"Long days outside.","room_id":7001}""".toRequestBody("application/json".toMediaType())
        ).build()).execute().close()
        runBlocking { AppContainer.instance.authManager.signInWithEmail("reader@example.com", "reader-pass") }

        // the quiz played to its result on the post's page
        val post = DetailPageActivity.DetailPageBuilder().apply { setBuzzId("1003") }.createIntent(app)
        val page = Robolectric.buildActivity(DetailPageActivity::class.java, post).setup().get()
        // The flow host must have a view before its childFragmentManager is read for the current
        // screen.
        settle { page.supportFragmentManager.fragments.any { it is QuizFlowHostFragment && it.view != null } }
        val flow = page.supportFragmentManager.fragments.filterIsInstance<QuizFlowHostFragment>().single()
        // A lambda because the container's fragment changes from launch to each question to the
        // result. A val would keep the first fragment.
        val flowScreen = { flow.childFragmentManager.findFragmentById(com.velvera.android.detail.page.R.id.container) }
        // The play button is polled until VISIBLE, because the launch fragment exists before the
        // quiz has loaded.
        settle { (flowScreen() as? QuizLaunchFragment)?.playButton?.visibility == View.VISIBLE }
        (flowScreen() as QuizLaunchFragment).playButton.performClick()
        answer(flowScreen, "Pick a breakfast", "Pumpkin pancakes")
        answer(flowScreen, "Pick an afternoon", "A long walk in the leaves")
        // The result screen appears only after the last answer. Its "Challenge friends" entry is
        // what opens the invite sheet.
        settle { flowScreen() is QuizResultsDefaultFragment && find(flowScreen()?.view, "Challenge friends") != null }

        // "Challenge friends": the sheet lists the user's room by its opponent; the room tapped opens the match-up
        find(flowScreen()?.view, "Challenge friends")!!.performClick()
        // The sheet is looked up by its tag in the flow's child fragment manager. as? returns null
        // once it is removed, which the closing wait at the end relies on.
        val sheet = { flow.childFragmentManager.findFragmentByTag("async_invite") as? AsyncInviteBottomSheet }
        settle { sheet()?.view?.let { find(it, "Jane Doe") } != null }
        find(sheet()!!.view, "Jane Doe")!!.performClick()
        // Takes the recorded start-for-result off the shadow. Its intent is used twice: to build
        // the match-up activity and to feed the result back to the page.
        val started = shadowOf(page).nextStartedActivityForResult
        assertEquals(QuizMatchUpActivity::class.java.name, started.intent.component?.className)

        // the match-up: both players on the launch screen, the questions, then both results
        val matchUp = Robolectric.buildActivity(QuizMatchUpActivity::class.java, started.intent).setup().get()
        // Same pattern as the detail page: wait for the host's view, then read its child container
        // through a re-evaluated lambda.
        settle { matchUp.supportFragmentManager.fragments.any { it is QuizMatchUpFlowHostFragment && it.view != null } }
        val host = matchUp.supportFragmentManager.fragments.filterIsInstance<QuizMatchUpFlowHostFragment>().single()
        val screen = { host.childFragmentManager.findFragmentById(R.id.fragment_container) }
        // Waits for the play button to be enabled, not just shown. The test on a post without a
        // quiz shows it stays disabled when there are no questions.
        settle { (screen() as? QuizMatchUpLaunchFragment)?.getBinding()?.playQuizButton?.isEnabled == true }
        val launch = screen() as QuizMatchUpLaunchFragment
        assertTrue(texts(launch.view).toString(), texts(launch.view).containsAll(listOf("Which season are you?", "Reader", "Jane Doe")))
        launch.getBinding().playQuizButton.performClick()
        answer(screen, "Pick a breakfast", "Pumpkin pancakes")
        answer(screen, "Pick an afternoon", "A long walk in the leaves")
        // The match-up ends on the room's personality result fragment, which lists both players'
        // results. The wait holds until Jane's line has loaded.
        settle { screen() is QuizRoomPersonalityResultFragment && texts(screen()?.view).contains("Jane Doe got You're summer!") }
        val shown = texts(screen()?.view)
        // two autumn answers: the user's result is autumn, Jane's the summer she posted
        assertTrue(shown.toString(), shown.containsAll(listOf("You got You're autumn!", "Jane Doe got You're summer!")))

        // the user's result is in the room now, beside the opponent's
        val game = server.state.quizHub.rooms.single { it.id == 7001L }.games.getValue(1003L)
        // games maps the buzz id to a map keyed by user id. The keys {501, 502} mean the signed-in
        // reader's result (501) was added beside Jane's (502).
        assertEquals(setOf(501, 502), game.keys)

        // back from the match-up: its result goes to the quiz, which closes the invite sheet
        matchUp.onBackPressedDispatcher.onBackPressed()
        // Going back from the finished match-up sets result code 201 on the activity.
        assertEquals(201, shadowOf(matchUp).resultCode)
        // The page is handed that code with the original intent, as if returning from the
        // match-up. That is what should close the invite sheet.
        shadowOf(page).receiveResult(started.intent, 201, Intent())
        // settle does the polling; the assertion that follows confirms the sheet is gone.
        settle { sheet() == null }
        assertEquals(null, sheet())
    }

    /**
     * Starts the match-up activity directly from its args instead of going through a quiz result,
     * with Jane's 1-of-3 trivia game already in room 7001.
     */
    @Test fun aTriviaMatchUpRevealsEachAnswerAndCrownsTheHigherScore() {
        // Jane got 1 of 3 right in room 7001
        OkHttpClient().newCall(Request.Builder().url(server.baseUrl + "quiz-hub-api/v1/games").post(
            """{"buzz_id":1002,"buzz_title":"Geography trivia","result_id":"t0","type":"standard","user_id":502,
               "title":"Keep exploring!","num_correct":1,"num_questions":3,"room_id":7001}""".toRequestBody("application/json".toMediaType())
        ).build()).execute().close()
        runBlocking { AppContainer.instance.authManager.signInWithEmail("reader@example.com", "reader-pass") }

        // QuizMatchUpArgs carries the buzz, opponent and room ids. Its arguments bundle becomes
        // the intent's extras.
        val args = QuizMatchUpArgs().apply { buzzId = "1002"; opponentId = "502"; roomId = 7001L }
        val matchUp = Robolectric.buildActivity(QuizMatchUpActivity::class.java,
            Intent(app, QuizMatchUpActivity::class.java).putExtras(args.arguments)).setup().get()
        settle { matchUp.supportFragmentManager.fragments.any { it is QuizMatchUpFlowHostFragment && it.view != null } }
        val host = matchUp.supportFragmentManager.fragments.filterIsInstance<QuizMatchUpFlowHostFragment>().single()
        val screen = { host.childFragmentManager.findFragmentById(R.id.fragment_container) }
        settle { (screen() as? QuizMatchUpLaunchFragment)?.getBinding()?.playQuizButton?.isEnabled == true }
        (screen() as QuizMatchUpLaunchFragment).getBinding().playQuizButton.performClick()
        // Three questions answered in order. The expected 66% score means two of these answers
        // count as correct.
        listOf("What is the capital of Australia?" to "Canberra", "Which river is the longest?" to "Nile",
            "How many continents are there?" to "Five").forEach { (question, text) ->
            answer(screen, question, text)
            // each answer is revealed first; closing the reveal moves on
            settle { host.childFragmentManager.findFragmentByTag("trivia_reveal")?.view != null }
            // After each answer a reveal dialog tagged trivia_reveal is shown. It must be closed
            // with its next button, and gone, before the next question is awaited.
            val reveal = host.childFragmentManager.findFragmentByTag("trivia_reveal") as TriviaRevealDialogFragment
            reveal.requireView().findViewById<View>(R.id.revealNextButton).performClick()
            settle { host.childFragmentManager.findFragmentByTag("trivia_reveal") == null }
        }

        // 2 of 3 (66%) beats Jane's 1 of 3 (33%): the user is the winner, shown first and in the header
        settle { screen() is QuizRoomTriviaResultFragment && texts(screen()?.view).contains("66%") }
        // Scores show as whole percents cut down: 2 of 3 is 66.7, shown as "66%", and 1 of 3 is
        // 33.3, shown as "33%". The higher score is the winner, whose name also fills the header.
        val result = (screen() as QuizRoomTriviaResultFragment).getBinding()
        assertEquals(listOf("Reader", "Reader", "66%", "Jane Doe", "33%"), listOf(result.headerDisplayName.text,
            result.winnerDisplayName.text, result.winnerScore.text, result.loserDisplayName.text, result.loserScore.text).map { it.toString() })
        // winnerTitle is the reader's own result title, not the "Keep exploring!" Jane posted.
        assertEquals("Well travelled", result.winnerTitle.text.toString())
    }

    /**
     * Post 1001 holds no quiz, so the match-up loads nothing to play.
     */
    @Test fun aMatchUpOnAPostWithoutAQuizCannotBeStarted() {
        runBlocking { AppContainer.instance.authManager.signInWithEmail("reader@example.com", "reader-pass") }
        // post 1001 is an article: it holds no quiz
        val args = QuizMatchUpArgs().apply { buzzId = "1001"; opponentId = "502"; roomId = 7001L }
        val matchUp = Robolectric.buildActivity(QuizMatchUpActivity::class.java,
            Intent(app, QuizMatchUpActivity::class.java).putExtras(args.arguments)).setup().get()
        settle { matchUp.supportFragmentManager.fragments.any { it is QuizMatchUpFlowHostFragment && it.view != null } }
        val host = matchUp.supportFragmentManager.fragments.filterIsInstance<QuizMatchUpFlowHostFragment>().single()
        val screen = { host.childFragmentManager.findFragmentById(R.id.fragment_container) }
        // Waits until the launch view model's loadJob has completed, so loading has finished
        // before the button is checked.
        settle { (screen() as? QuizMatchUpLaunchFragment)?.viewModel?.loadJob?.isCompleted == true }
        // Gives half a second more, so any late enabling of the button would already have happened
        // before the negative assertion.
        settle(500)
        // the launch screen's play button stays off: there are no questions to play
        assertFalse((screen() as QuizMatchUpLaunchFragment).getBinding().playQuizButton.isEnabled)
    }
}
