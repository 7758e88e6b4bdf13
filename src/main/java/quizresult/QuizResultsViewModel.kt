package quizresult

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Events of the trivia results screen (a share or retake the host asks the screen to show). */
class QuizResultsViewModel : ViewModel() {
    val eventLiveData = MutableLiveData<Any>()
}
