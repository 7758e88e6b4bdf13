package com.velvera.android.signin

import android.content.Intent
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.velvera.android.detail.page.R
import com.velvera.android.detail.quiz.Launch
import com.velvera.android.detail.quiz.Question
import com.velvera.android.detail.quiz.flow.QuizFlowHostFragment
import com.velvera.android.detail.quiz.launch.QuizLaunchFragment
import logging.Logger2

/**
 * The advance button (a checklist's "next"): on the launch screen it starts the first question, on
 * a question it moves on.
 */
class ShowAdvanceObserver(val host: QuizFlowHostFragment, val kind: Int) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        host.advanceButton.visibility = if (value) View.VISIBLE else View.GONE
        host.advanceButton.setOnClickListener {
            val flow = host.viewModel
            if (host.childFragmentManager.findFragmentById(R.id.container) is QuizLaunchFragment) {
                host.navigate(Question(flow.questionArguments(flow.currentQuestionIndex).bundle))
            } else {
                flow.nextQuestion()
            }
        }
    }
}

/** The related-content sheet opens or closes. */
class BottomSheetObserver(val host: QuizFlowHostFragment, val kind: Int) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        BottomSheetBehavior.from(host.bottomSheet).state =
            if (value) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_COLLAPSED
    }
}

/** A dialog the flow asks for is shown over it. */
class DialogObserver(val host: QuizFlowHostFragment, val kind: Int) : Observer<DialogFragment> {
    override fun onChanged(value: DialogFragment) = value.show(host.childFragmentManager, value::class.java.simpleName)
}

/** Following trivia quizzes is offered on the trivia result; it is only noted here. */
class FollowTriviaObserver(val host: QuizFlowHostFragment, val kind: Int) : Observer<Boolean> {
    override fun onChanged(value: Boolean) = Logger2.debug("Follow trivia: %s", value)
}

/** A retake from the results: the score starts again and the launch screen comes back. */
class RetakeHandler(val host: QuizFlowHostFragment, val kind: Int) : (Any) -> Unit {
    override fun invoke(event: Any) {
        host.viewModel.clearQuestionState()
        host.navigate(Launch())
    }
}

/** Sharing a result: the post's title and link go to the system's share sheet. */
class TriviaShareHandler(val host: QuizFlowHostFragment, val kind: Int) : (Any) -> Unit {
    override fun invoke(event: Any) {
        val content = host.viewModel.quizContent.value ?: return
        val link = app.network3.SiteUrls.baseUri.buildUpon().path(content.pageInfo ?: "").toString()
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "${content.name} $link")
        host.startActivity(Intent.createChooser(send, null))
    }
}
