/*
 * Toggles the bookmark of the delegate's current item. An Empty state sends a signin request;
 * otherwise the signed-in user id and the item id go to the repository as a remove or add
 * intention.
 */
package app.feed4

import app.bookmark.BookmarkState
import logging.Logger2
import com.velvera.android.home.Signin
import com.velvera.commonutils.isNotBlank

suspend fun QuickActionsDelegate.bookmark() {
    if (bookmarkState.value == BookmarkState.Empty.INSTANCE) {
        // Redirect to signin screen if user is not signed in
        Logger2.debug("User not signed in, navigating to Signin")
        signinChannel.trySend(Signin(null))
        return
    }
    // Null when the replay cache holds nothing yet or its entry has no user.
    val userId =
        authRepository.tokenStateView.replayCache.firstOrNull()?.user?.userId
    if (userId == null) {
        Logger2.error("Cannot bookmark content: userId is null")
        return
    }
    if (currentBuzzId.isNotBlank()) {
        // updateBookmarkState sets Idle for an item that is already bookmarked, so Idle removes
        // it; Loading means it is not bookmarked, so Loading adds it.
        when (bookmarkState.value) {
            is BookmarkState.Idle -> bookmarkRepository.sendRemoveIntention(userId, currentBuzzId)
            is BookmarkState.Loading -> bookmarkRepository.sendAddIntention(userId, currentBuzzId)
            else -> Logger2.warn("Cannot bookmark content: invalid bookmark button state ${bookmarkState.value}")
        }
    } else {
        Logger2.warn("Cannot bookmark content: buzzId is empty or blank")
    }
}
