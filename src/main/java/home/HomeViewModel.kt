/*
 * Exposes the auth repository's token state and observes user-state events, updating FCM topics
 * with each new listener. The observer is disposed when the view model is cleared.
 */
package home

import androidx.lifecycle.ViewModel
import app.auth.AuthListener
import app.auth.AuthManager
import app.auth.AuthState
import app.notifications.topics.FcmTopicManager
import app.settings.Edition
import com.velvera.android.BuzzFeedApplication
import events.EventObserver

class HomeViewModel(
  val context: BuzzFeedApplication,
  val edition: Edition,
  authRepository: AuthManager,
) : ViewModel() {
  val authFlow = authRepository.tokenStateView

  private val subscription: EventObserver<AuthState>?

  private var currentAuth: AuthListener? = null

  init {
    val observer = EventObserver<AuthState> {
      val listener = it.listener
      // For each emitted auth state, this keeps the latest listener and passes it to
      // FcmTopicManager.
      currentAuth = listener
      FcmTopicManager.updateTopics(context, listener)
    }
    authRepository.userStateSubject.e(observer)
    subscription = observer
  }

  override fun onCleared() {
    super.onCleared()
    subscription?.dispose()
  }
}
