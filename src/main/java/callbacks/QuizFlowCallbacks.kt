package callbacks

import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import buzzpage.QuizPageResponse
import com.velvera.android.detail.quiz.flow.QuizFlowHostFragment
import quizflow.FlowViewModel

/** The ad banner space above the quiz is shown or not. */
class BannerObserver(val host: QuizFlowHostFragment, val kind: Int) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        host.quizBannerContainer.visibility = if (value) View.VISIBLE else View.GONE
    }
}

/**
 * The quiz has loaded: the progress bar gets its length, and the launch screen (through the flow
 * state the host keeps for it) learns that the quiz is ready to play.
 */
class QuizContentObserver(val host: QuizFlowHostFragment, val kind: Int) : Observer<QuizPageResponse?> {
    override fun onChanged(value: QuizPageResponse?) {
        val quiz = value?.quiz() ?: return
        host.progressBar.max = quiz.questions.size
        host.viewModels<FlowViewModel>().value.loadingState.value = false
    }
}

/** On the results the page's menu changes (share and retake come with the result). */
class ResultsActionBarObserver(val host: QuizFlowHostFragment, val kind: Int) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        host.activity?.invalidateOptionsMenu()
    }
}
