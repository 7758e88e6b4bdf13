package quizflow

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.velvera.common.ui.navigation.Route

/**
 * The quiz flow as its launch screen sees it, kept by the flow's host fragment: whether the quiz
 * is still loading, and where the launch screen sends the reader (its play button starts the first
 * question).
 */
open class FlowViewModel : ViewModel() {
    val navigationEvents = MutableLiveData<Route>()
    val loadingState = MutableLiveData(true)
}
