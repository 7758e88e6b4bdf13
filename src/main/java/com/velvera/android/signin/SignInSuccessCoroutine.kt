/*
 * Syncs bookmarks for the given user and posts the dismiss event on both success and failure. Only
 * the log message differs.
 */
package com.velvera.android.signin

import app.bookmark.BookmarkRepository
import com.velvera.commonutils.postUnit
import logging.Logger

suspend fun SignInViewModel.signInSuccessCoroutine(
    username: String,
) {
    val result = bookmarkRepository.syncBookmarks(username)
    if (result is BookmarkRepository.IntentionResult.Idle) {
        Logger.log("Bookmark syncing completed successfully")
        dismissEvent.postUnit()
    } else {
        // Any result other than Idle is cast as Failure, so another subtype would throw here.
        val failure = result as BookmarkRepository.IntentionResult.Failure
        Logger.logError(failure.error, "An error occurred while syncing bookmarks")
        dismissEvent.postUnit()
    }
}
