/*
 * Holds the quick-action state for one item. updateBookmarkState stores the item id and sets
 * bookmarkState from sign-in and bookmark status, and the bookmark extension reads that state to
 * pick a remove, an add or a signin request. Signin and share requests go through conflated
 * channels exposed as flows, and broadcasts are conflated as well.
 */
package app.feed4

import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import app.auth.AuthManager
import app.bookmark.BookmarkRepository
import app.bookmark.BookmarkState
import app.network3.ShareIntents
import com.velvera.android.BuzzFeedApplication
import com.velvera.android.home.Signin
import com.velvera.common.ui.extensions.broadcastReceiverFlow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.receiveAsFlow

class QuickActionsDelegate(
    application: BuzzFeedApplication,
    val bookmarkRepository: BookmarkRepository,
    val authRepository: AuthManager,
) {
    /**
     * Starts as Empty, so bookmark() asks for signin until updateBookmarkState has run.
     */
    private val _bookmarkState = MutableStateFlow<BookmarkState>(BookmarkState.Empty.INSTANCE)
    val bookmarkState: StateFlow<BookmarkState> = _bookmarkState
    val bookmarkEvents = bookmarkRepository.removeFlow
    /**
     * Conflated: a request not yet received is replaced by a newer one, so trySend does not
     * suspend.
     */
    val signinChannel = Channel<Signin>(Channel.CONFLATED)
    val signinFlow = signinChannel.receiveAsFlow()
    val shareChannel = Channel<Intent>(Channel.CONFLATED)
    val shareFlow = shareChannel.receiveAsFlow()
    val broadcastFlow = application.broadcastReceiverFlow().buffer(Channel.CONFLATED)
    var currentBuzzId = ""

    fun updateBookmarkState(buzzId: String) {
        currentBuzzId = buzzId
        val userState = authRepository.userStateSubject.currentValue()
        // A null user state counts as signed out.
        val isSignedIn = userState?.isLoggedIn() ?: false
        if (isSignedIn) {
            _bookmarkState.value = if (bookmarkRepository.isBookmarked(buzzId)) {
                BookmarkState.Idle.INSTANCE
            } else {
                BookmarkState.Loading.INSTANCE
            }
        } else {
            _bookmarkState.value = BookmarkState.Empty.INSTANCE
        }
    }

    fun shareContent(viewModel: AndroidViewModel?, title: String, url: String?) {
        // A null url sends nothing. A title Cats with url u shares the text "Cats u".
        if (url != null) {
            shareChannel.trySend(
                ShareIntents.chooser(
                    viewModel,
                    title,
                    "$title $url",
                ),
            )
        }
    }
}
