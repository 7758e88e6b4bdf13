/*
 * While the activity's lifecycle is at least the given state, this collects the view model's auth
 * flow and passes each state to onAuthStateChanged. Below that state the collection is cancelled,
 * and it restarts when the state is reached again.
 */
package home

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.velvera.android.home.BuzzFeedMainActivity
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

suspend fun subscribeToViewModelCoroutine(
  activity: BuzzFeedMainActivity,
  state: Lifecycle.State,
  capturedActivity: BuzzFeedMainActivity,
) {
  activity.lifecycle.repeatOnLifecycle(state) {
    val viewModel = capturedActivity.viewModel
    viewModel.authFlow.onEach { authState ->
      capturedActivity.onAuthStateChanged(authState)
    }.launchIn(this)
  }
}
