/*
 * Syncs the signed-in user's bookmarks once login succeeds. The extension wraps the delegate and
 * listener in a continuation object. Its invokeSuspend asks the delegate's repository to sync by
 * the listener's userId, then logs success or the failure's error.
 */
package com.velvera.android.signin

import app.auth.AuthListener
import app.bookmark.BookmarkRepository
import logging.Logger2

/** Syncs the signed-in user's bookmarks after a login (run by [DefaultLoginDelegate.onLoggedIn]). */
internal suspend fun DefaultLoginDelegate.handleLoginSuccess(listener: AuthListener) =
    HandleSignInSuccessContinuation(this, listener).invokeSuspend()

internal class HandleSignInSuccessContinuation(
    private val delegate: DefaultLoginDelegate,
    private val bookmarkRequest: AuthListener
) {
    suspend fun invokeSuspend() {
        val result = delegate.bookmarkRepository.syncBookmarks(bookmarkRequest.userId)

        if (result is BookmarkRepository.IntentionResult.Success) {
            Logger2.info("Bookmark syncing completed successfully")
        } else {
            // Every non-Success result is treated as Failure, so its error can be logged.
            result as BookmarkRepository.IntentionResult.Failure
            Logger2.error(result.error, "An error occurred while syncing bookmarks")
        }
    }
}
