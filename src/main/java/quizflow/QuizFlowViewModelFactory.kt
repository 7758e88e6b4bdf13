package quizflow

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.velvera.android.AppContainer

/** Makes the quiz flow's view model on the app's page repository. */
class QuizFlowViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = QuizFlowViewModel(AppContainer.get().detailRepository) as T
}
