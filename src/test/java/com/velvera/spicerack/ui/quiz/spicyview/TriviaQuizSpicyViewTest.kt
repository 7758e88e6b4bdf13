/*
 * Parses trivia JSON through TriviaQuizSpiceMapper, shows the quiz as the activity's content with
 * shown(), and plays it with answer(). answer() taps the button tagged with an answer id and then
 * the done button, idling the main looper after each tap. The second test saves the view
 * hierarchy's state mid-quiz and restores it into a second view. That view is built from freshly
 * parsed quiz data under the same view id, and the quiz is finished there.
 */
package com.velvera.spicerack.ui.quiz.spicyview

import android.app.Activity
import android.graphics.Color
import android.os.Looper
import android.os.Parcelable
import android.util.SparseArray
import android.view.View
import android.widget.Button
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.velvera.android.R
import com.velvera.spicerack.data.factory.mapper.TriviaQuizSpiceMapper
import com.velvera.spicerack.data.model.quiz.TriviaQuizResult
import com.velvera.spicerack.data.model.quiz.TriviaQuizSpice
import com.velvera.spicerack.ui.quiz.QuizProgressView
import com.velvera.spicerack.ui.quiz.QuizResultStyleListener
import com.velvera.spicerack.ui.quiz.QuizResultsView
import com.velvera.toolkit.networking.model.spicerack.SpiceRackResponse
import com.velvera.toolkit.networking.model.spicerack.SubBuzzResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** An inline trivia quiz takes its questions one by one and scores the answers with its scorer. */
@RunWith(RobolectricTestRunner::class)
class TriviaQuizSpicyViewTest {

    /**
     * Same snake_case naming policy as the mapper tests, needed for keys such as quiz_questions
     * and range_start.
     */
    private val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()

    @Test
    fun answersOneByOneThenTheResultCountsTheRightOnes() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Two questions; only the right answers carry "correct", so a2 (1969) and b1 (Mars) are
        // right.
        val quiz = TriviaQuizSpiceMapper(activity).parse(
            gson.fromJson("""{"id":"7","format":{"page_type":"list"}}""", SpiceRackResponse::class.java),
            gson.fromJson(
                """{"id":"t1","quiz_type":"trivia","quiz_questions":[
                   {"id":"q1","format":"only_text","answers":[{"id":"a1","header":"1968"},{"id":"a2","header":"1969","correct":true}]},
                   {"id":"q2","format":"only_text","answers":[{"id":"b1","header":"Mars","correct":true},{"id":"b2","header":"Venus"}]}],
                   "quiz_results":[{"id":"r1","header":"Keep at it","range_start":0,"range_end":50},
                                   {"id":"r2","header":"Star","range_start":51,"range_end":100}]}""",
                SubBuzzResponse::class.java
            )
        ) as TriviaQuizSpice
        val view = shown(activity, quiz)

        answer(view, "a2")
        // After the first of two questions there is no result yet.
        assertNull(view.quizResult)
        answer(view, "b2")

        // One right out of two is 50 percent, inside r1's 0 to 50 range.
        val result = view.quizResult as TriviaQuizResult
        assertEquals("r1", result.id)
        assertEquals("You got 1 out of 2 right", result.resultSentence)
    }

    @Test
    fun aQuizRestoredAtItsAdSlotWithoutAdsShowsThatQuestionAndGoesOn() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A local function, so the restored view gets its own freshly parsed quiz rather than the
        // first view's object.
        fun quiz() = TriviaQuizSpiceMapper(activity).parse(
            gson.fromJson("""{"id":"7","format":{"page_type":"list"}}""", SpiceRackResponse::class.java),
            gson.fromJson(
                """{"id":"t1","quiz_type":"trivia","quiz_questions":[
                   {"id":"q1","format":"only_text","answers":[{"id":"a1","header":"1968"},{"id":"a2","header":"1969","correct":true}]},
                   {"id":"q2","format":"only_text","answers":[{"id":"b1","header":"Mars","correct":true},{"id":"b2","header":"Venus"}]},
                   {"id":"q3","format":"only_text","answers":[{"id":"c1","header":"Six"},{"id":"c2","header":"Eight","correct":true}]},
                   {"id":"q4","format":"only_text","answers":[{"id":"d1","header":"Luna","correct":true},{"id":"d2","header":"Io"}]}],
                   "quiz_results":[{"id":"r1","header":"Keep at it","range_start":0,"range_end":50},
                                   {"id":"r2","header":"Star","range_start":51,"range_end":100}]}""",
                SubBuzzResponse::class.java
            )
        ) as TriviaQuizSpice
        // Both views get the same id because hierarchy state is saved and restored per view id.
        val viewId = View.generateViewId()
        val view = shown(activity, quiz()).apply { id = viewId }
        answer(view, "a2")
        // After a2 (right) and b2 (wrong), the quiz stands on the third question.
        answer(view, "b2")
        // The third question, the quiz's ad slot (no ad loader), is on screen when the screen is recreated.
        val saved = SparseArray<Parcelable>()
        // saveHierarchyState collects the saved state of every view with an id into the
        // SparseArray, keyed by that id.
        view.saveHierarchyState(saved)
        val restored = shown(activity, quiz()).apply { id = viewId }
        // The restored view reads the first view's state under the shared id; idle() then runs any
        // work the restore posted.
        restored.restoreHierarchyState(saved)
        idle()

        answer(restored, "c2")
        // c2 and d1 are both right. The total of 3 out of 4 shows the correct answer given before
        // the restore still counts.
        answer(restored, "d1")
        assertEquals("You got 3 out of 4 right", (restored.quizResult as TriviaQuizResult).resultSentence)
    }

    /** The quiz's view, set as the activity's content and started. */
    private fun shown(activity: Activity, quiz: TriviaQuizSpice) = TriviaQuizSpicyView(activity).apply {
        activity.setContentView(this)
        // Fresh progress and results views, blue as the color, the no-op style listener and three
        // null arguments.
        init(QuizProgressView(activity), QuizResultsView(activity), Color.BLUE, NoStyle, null, null, null)
        // Runs after setContentView has attached the view and init has supplied its parts.
        start("Moon quiz", quiz, true)
    }

    /** Taps an answer of the question shown, then the "Next question" button. */
    private fun answer(view: TriviaQuizSpicyView, answerId: String) {
        // Answer buttons are found by a tag equal to the answer id from the JSON.
        view.findViewWithTag<Button>(answerId).performClick()
        idle()
        view.findViewById<Button>(R.id.quiz_done_button).performClick()
        idle()
    }

    /**
     * Advances the main looper by 3 simulated seconds, so messages a tap posts with delays up to
     * that long run before the next step.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

    /**
     * A no-op result style listener; animateAppBarOffscreen just returns 0.
     */
    private object NoStyle : QuizResultStyleListener {
        override fun animateQuizResultToolbar(color: Int, duration: Int) {}
        override fun animateAppBarOffscreen(duration: Int): Int = 0
        override fun restoreResultsView(color: Int) {}
    }
}
