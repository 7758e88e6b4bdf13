package comments3

import android.net.Uri
import app.paging.NoMorePagesException
import model.CommentPage
import comments.CommentsRepository
import comments.getCommentsForBuzzId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger2

/**
 * Object to hold a reference to the [CommentsRepository]
 * from where the comments are requested, and keep track of
 * the comments pages using the start ID.
 */
internal class CommentsPageLoader(val commmentsRepository: CommentsRepository) {

    /** The comment ID where to start the next page (null if there's no more pages). */
    var startId: String? = null
    /**
     * Sent only when sorting by hearts. Like startId, it is read from the next page URL.
     */
    var startLoveCount: String? = null
    /** The comments feed url. */
    var feedUrl: String? = null
    /** A flag to know if there are more pages. */
    var hasMorePages: Boolean = true

    /**
     * @throws NoMorePagesException when there are no additional pages to load.
     */
    @Throws(NoMorePagesException::class)
    suspend fun loadComments(
        sortOrder: CommentsRepository.SortOrder
    ): CommentPage {
        // Calling after the last page throws rather than fetching again.
        if (!hasMorePages) {
            Logger2.debug("There are no additional pages to load.")
            throw NoMorePagesException()
        }
        // feedUrl must be set before the first load.
        val feedUrl = feedUrl ?: error("Feed data is null")
        val startLoveCount = if (sortOrder == CommentsRepository.SortOrder.HEARTS) startLoveCount else null
        val commentPage = withContext(Dispatchers.IO) {
            commmentsRepository.getCommentsForBuzzId(feedUrl, sortOrder, startId.orEmpty(), startLoveCount.orEmpty())
        }
        val nextPageUrl = commentPage.nextPageUrl
        if (nextPageUrl != null) {
            // Paging ends when there is no next URL or it lacks start_id. For example,
            // "?start_id=42&start_love_count=7" gives startId "42" and startLoveCount "7".
            startId = Uri.parse(nextPageUrl)?.getQueryParameter("start_id")
            this.startLoveCount = Uri.parse(nextPageUrl)?.getQueryParameter("start_love_count")
            hasMorePages = startId != null
        } else {
            hasMorePages = false
        }
        return commentPage
    }
}
