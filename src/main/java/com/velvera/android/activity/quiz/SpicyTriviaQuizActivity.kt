/*
 * Shows a trivia quiz screen on top of the generic SpicyQuizActivity, supplying its own layout and
 * registering itself as the trivia view's listener. When the base flow asks for a reveal, a dialog
 * fragment is shown. This activity also listens for dialog dismissal and forwards it back to the
 * trivia view. createIntent packs the post, the quiz, the referrer and a colour into extras under
 * fixed keys.
 */
package com.velvera.android.activity.quiz

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.WindowManager

import com.velvera.android.R
import com.velvera.spicerack.data.model.SpiceItem
import com.velvera.spicerack.data.model.quiz.QuizQuestionAnswer
import com.velvera.spicerack.data.model.quiz.TriviaQuizSpice
import com.velvera.spicerack.ui.quiz.TriviaRevealDialogFragment
import com.velvera.spicerack.ui.quiz.spicyview.TriviaQuizSpicyView

import java.io.Serializable

class SpicyTriviaQuizActivity : SpicyQuizActivity<TriviaQuizSpice>(), DialogInterface.OnDismissListener, TriviaQuizSpicyView.TriviaViewListener {

    override fun setupContentLoader() {
        setContentView(R.layout.activity_spicy_quiz_trivia)
    }

    override fun onResume() {
        super.onResume()
        // The keyboard stays hidden on entry, and the window resizes if it opens. The listener is
        // set again on every resume. The cast throws if spicyView is null or is not a
        // TriviaQuizSpicyView.
        this.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        (this.spicyView as TriviaQuizSpicyView).setListener(this)
    }

    override fun showDialogFragment(reveal: QuizQuestionAnswer, showAnswer: Boolean) {
        TriviaRevealDialogFragment.newInstance(reveal, showAnswer).show(this.supportFragmentManager, "TriviaRevealDialogFragment")
    }

    /**
     * A dismissal is ignored unless spicyView is currently a TriviaQuizSpicyView. Otherwise it is
     * forwarded to that view.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        var view = this.spicyView
        if (view !is TriviaQuizSpicyView) {
            view = null
        }

        val triviaView = view
        (triviaView as? TriviaQuizSpicyView)?.onDialogDismissed()
    }

    companion object {

        @JvmStatic
        fun createIntent(context: Context, content: SpiceItem, referrerScreen: String?, quizSubbuzz: TriviaQuizSpice, vibrantColor: Int): Intent {
            // The content and the quiz are cast to Serializable before being stored, so each must
            // implement it or the cast throws.
            val intent = Intent(context, SpicyTriviaQuizActivity::class.java)
            intent.putExtra("post_content", content as Serializable)
            intent.putExtra("KEY_REFERRER_SCREEN", referrerScreen)
            intent.putExtra("quiz", quizSubbuzz as Serializable)
            intent.putExtra("vibrant_color", vibrantColor)
            return intent
        }

    }
}
