package com.velvera.android.detail.quiz.flow

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import app.welbevel.ExperimentManager
import com.velvera.android.BuzzFeedApplication
import com.velvera.android.detail.common.DetailPageActivity
import com.velvera.android.detail.page.R
import com.velvera.android.detail.quiz.launch.QuizLaunchFragment
import com.velvera.android.detail.quiz.question.QuizQuestionFragment
import com.velvera.android.detail.quiz.result.QuizResultsDefaultFragment
import org.junit.After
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
 * Job 5: a quiz post opened as the app opens it (the detail page, with the quiz_host experiment
 * on) shows the quiz flow: the launch screen, the questions one by one, then the result its
 * kind's scorer picks.
 */
@RunWith(RobolectricTestRunner::class)
class QuizFlowTest {
    companion object {
        @get:ClassRule @JvmStatic val server = StubServerRule()
    }

    private val app get() = ApplicationProvider.getApplicationContext<BuzzFeedApplication>()

    @Before fun quizHostOn() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString(ExperimentManager.VARIANT_KEY_PREFIX + "quiz_host_ANDROID-8203", "on").commit()
        ExperimentManager.getInstance().syncExperiments(app)
    }

    @After fun clearAssignments() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit()
        ExperimentManager.getInstance().syncExperiments(app)
    }

    private fun settle(until: () -> Boolean) {
        repeat(300) { if (until()) return; shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    private fun texts(v: View?, out: MutableList<String> = mutableListOf()): List<String> {
        if (v is TextView && v.visibility == View.VISIBLE && v.text.isNotBlank()) out += v.text.toString()
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }

    private fun openQuiz(buzzId: String): QuizFlowHostFragment {
        val post = DetailPageActivity.DetailPageBuilder().apply { setBuzzId(buzzId) }.createIntent(app)
        val page = Robolectric.buildActivity(DetailPageActivity::class.java, post).setup().get()
        settle { page.supportFragmentManager.fragments.any { it is QuizFlowHostFragment && it.view != null } }
        return page.supportFragmentManager.fragments.filterIsInstance<QuizFlowHostFragment>().single()
    }

    private fun QuizFlowHostFragment.screen(): Fragment? = childFragmentManager.findFragmentById(R.id.container)

    /** Taps the answer reading [text] on the question showing [question]. */
    private fun QuizFlowHostFragment.answer(question: String, text: String) {
        settle { screen() is QuizQuestionFragment && texts(screen()?.view).contains(question) }
        assertTrue(texts(screen()?.view).toString(), texts(screen()?.view).contains(question))
        val list = (screen() as QuizQuestionFragment).recyclerView
        (0 until list.childCount).map { list.getChildAt(it) as TextView }.single { it.text == text }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test fun personalityQuizRunsToItsResult() {
        val host = openQuiz("1003")
        settle { (host.screen() as? QuizLaunchFragment)?.playButton?.visibility == View.VISIBLE }
        (host.screen() as QuizLaunchFragment).playButton.performClick()

        host.answer("Pick a breakfast", "Pumpkin pancakes")
        host.answer("Pick an afternoon", "A long walk in the leaves")

        // two autumn answers: the personality scorer picks the autumn result
        settle { host.screen() is QuizResultsDefaultFragment && texts(host.screen()?.view).contains("You're autumn!") }
        assertTrue(texts(host.screen()?.view).toString(), texts(host.screen()?.view).contains("You're autumn!"))
    }
}
