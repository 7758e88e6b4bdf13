/*
 * Holds the state of the recently viewed feed screen as StateFlows. There is a load state that
 * starts at LOADING and a list of feed items. loadFeed and LoadFeedCollector write to the mutable
 * versions, while observers read the read-only views.
 */
package app.recentlyviewed

import androidx.lifecycle.AndroidViewModel
import app.auth.AuthManager
import app.renrinix.RenriNixCallback
import app.feed4.QuickActionsDelegate
import app.network3.CommentsEvent
import com.velvera.android.BuzzFeedApplication
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import logging.Logger2

class RecentlyViewedFeedViewModel(
    application: BuzzFeedApplication,
    internal val recentlyViewedRepository: RenriNixCallback,
    private val authRepository: AuthManager,
    val dataStore: QuickActionsDelegate?,
) : AndroidViewModel(application) {

    /**
     * The conflated channel keeps only the latest unread event. receiveAsFlow hands each event to
     * a single collector.
     */
    private val eventFlow = Channel<Nothing>(Channel.CONFLATED)
    val events = eventFlow.receiveAsFlow()

    internal val loadState = MutableStateFlow(CommentsEvent.LOADING)
    val loadStateFlow: StateFlow<CommentsEvent> = loadState

    val feedItems = MutableStateFlow<List<Any>>(emptyList())
    val feedItemsFlow: StateFlow<List<Any>> = feedItems

    internal var feedJob: Job? = null

    fun getUserUuid(): String {
        val uuid = authRepository.userStorage.session.userUuid
        // When the session has no UUID, or an empty one, a warning is logged and an empty string
        // is returned instead of null.
        return if (uuid.isNullOrEmpty()) {
            Logger2.warn("UserUUID is null, must be logged in to call this method")
            ""
        } else {
            uuid
        }
    }
}
