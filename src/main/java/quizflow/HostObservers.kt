package quizflow

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.velvera.android.detail.cells.quiz.RevealCellModel
import com.velvera.android.detail.page.R
import com.velvera.android.detail.quiz.TriviaRevealDialogFragment
import com.velvera.android.detail.quiz.flow.QuizFlowHostFragment
import com.velvera.android.detail.quiz.result.async.AsyncInviteBottomSheet
import com.velvera.data.common.quiz.results.ResultsQuizPageModel
import kotlinx.coroutines.launch
import logging.Logger2

private fun View.showIf(show: Boolean?) {
    visibility = if (show == true) View.VISIBLE else View.GONE
}

/** The progress bar and its "n of m" text are shown while the questions run. */
class ProgressVisibilityObserver(val host: QuizFlowHostFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        host.progressGroup.showIf(value)
        host.progressBar.showIf(value)
        host.progressText.showIf(value)
    }
}

/** The progress bar stands at the current question. */
class ProgressPositionObserver(val host: QuizFlowHostFragment) : Observer<Int> {
    override fun onChanged(value: Int) {
        host.progressBar.max = host.viewModel.questions.value?.size ?: host.progressBar.max
        host.updateProgress(value, true)
    }
}

/** The "previous question" control is shown only where the flow allows going back. */
class ShowPreviousObserver(val host: QuizFlowHostFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) = host.prevGroup.showIf(value)
}

class EnablePreviousObserver(val host: QuizFlowHostFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        host.prevGroup.isEnabled = value
    }
}

/** A trivia answer's reveal: the dialog saying right or wrong; closing it moves on ([QuizFlowHostFragment.onRevealDismissed]). */
class RevealObserver(val host: QuizFlowHostFragment) : Observer<RevealCellModel?> {
    override fun onChanged(value: RevealCellModel?) {
        value ?: return
        host.viewModel._revealCell.value = null
        TriviaRevealDialogFragment().apply {
            arguments = Bundle().apply { putParcelable("trivia_reveal", value) }
        }.show(host.childFragmentManager, "trivia_reveal")
    }
}

/** The related-content sheet under the result, when the flow has related posts. */
class RelatedContentObserver(val host: QuizFlowHostFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        host.bottomSheet.showIf(value)
        if (value) BottomSheetBehavior.from(host.bottomSheet).state = BottomSheetBehavior.STATE_COLLAPSED
    }
}

/** A quiz that can't load: the reader is told, and the page goes back. */
class ErrorEventHandler(val host: QuizFlowHostFragment, val kind: Int) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        host.context?.let { Toast.makeText(it, R.string.error_snackbar_unknown_error, Toast.LENGTH_SHORT).show() }
        host.activity?.onBackPressedDispatcher?.onBackPressed()
    }
}

/** The result page is up: the question controls go away. */
class ResultPageHandler(val host: QuizFlowHostFragment, val kind: Int) : (ResultsQuizPageModel) -> Unit {
    override fun invoke(result: ResultsQuizPageModel) {
        host.advanceButton.visibility = View.GONE
        host.prevGroup.visibility = View.GONE
        Logger2.debug("Quiz result: %s", result.id)
    }
}

/** A quiz party invite was asked for: the invite sheet opens over the result with the user's rooms (the host closes it when the invite returns). */
class AsyncInviteHandler(val host: QuizFlowHostFragment, val kind: Int) : (Unit) -> Unit {
    override fun invoke(unit: Unit) {
        val content = host.viewModel.quizContent.value
        val invites = host.viewModel.invites
        host.asyncInviteSheet = AsyncInviteBottomSheet().apply {
            arguments = Bundle().apply {
                putString("quizTitle", content?.quiz()?.title)
                putString("buzzId", content?.buzzId)
                putParcelable("inviteModel", invites)
            }
        }.also { it.show(host.childFragmentManager, "async_invite") }
    }
}

/** The results screen's "challenge friends" tap: the user's rooms are loaded, then handed to the flow as an invite request. */
class AsyncInviteClickHandler(val host: QuizFlowHostFragment, val kind: Int) : (Any) -> Unit {
    override fun invoke(event: Any) {
        host.viewModel.viewModelScope.launch {
            host.viewModel.loadInvites()
            host.viewModel.asyncInviteEvent.value = Unit
        }
    }
}
