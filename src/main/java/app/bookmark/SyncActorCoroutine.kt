/*
 * Runs the bookmark actor loop, taking intentions from the actor's channel one at a time and
 * calling the matching repository method, so calls made from this loop run one after another. Sync
 * and fetch intentions get their content completed with the repository's result, while add and
 * remove intentions send nothing back. The loop ends once the channel is closed and drained.
 */
package app.bookmark

import app.bookmark.BookmarkRepository.Intention.AddIntention
import app.bookmark.BookmarkRepository.Intention.FetchByUrlIntention
import app.bookmark.BookmarkRepository.Intention.FetchForUserIntention
import app.bookmark.BookmarkRepository.Intention.RemoveIntention
import app.bookmark.BookmarkRepository.Intention.SyncIntention
import kotlinx.coroutines.channels.ActorScope

suspend fun ActorScope<BookmarkRepository.Intention>.syncActor(target: BookmarkRepository) {
    for (intention in channel) {
        when (intention) {
            is SyncIntention -> intention.content
                    .complete(target.fetchBookmarkIds(intention.userId))

            is AddIntention -> target.addBookmark(intention.userId, intention.buzzId)

            is RemoveIntention -> target.removeBookmark(intention.userId, intention.buzzId)

            is FetchForUserIntention -> intention.content
                    .complete(target.fetchBookmarkList(intention.userId))

            is FetchByUrlIntention -> intention.content
                    .complete(target.fetchBookmark(intention.url))
        }
    }
}
