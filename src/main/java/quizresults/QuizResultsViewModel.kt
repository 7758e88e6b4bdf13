package quizresults

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.velvera.android.detail.quiz.result.QuizResultDataModel

/** The result shown on the results screen, with the answer given last (a retake starts from it). */
class QuizResultsViewModel : ViewModel() {
    val result = MutableLiveData<QuizResultDataModel>()
}
