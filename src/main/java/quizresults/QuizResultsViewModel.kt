package quizresults

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.velvera.android.detail.quiz.result.QuizResultDataModel

/**
 * The result shown on the results screen, with the answer given last (a retake starts from it);
 * the screen's buttons are wired once it is there. The quiz flow keeps no last answer for the
 * screen, so the result comes without one.
 */
class QuizResultsViewModel : ViewModel() {
    val result = MutableLiveData(QuizResultDataModel(null))
}
