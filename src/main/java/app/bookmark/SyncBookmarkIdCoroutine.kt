/*
 * Hands the given bookmark id to the repository's bookmark sync.
 */
package app.bookmark

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.syncBookmarkId(target: BookmarkRepository, bookmarkId: String) {
    target.syncBookmarks(bookmarkId)
}
