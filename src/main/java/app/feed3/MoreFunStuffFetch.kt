/*
 * Loads one page of games from the repository's API and turns it into a comments page result
 * holding the response's next value and the mapped feed cells. An unsuccessful response or a null
 * body throws HttpException. Items that fail to map are logged and skipped.
 */
package app.feed3

import api.GamesApi
import app.http.HttpException
import app.comments.CommentsPageResult
import logging.Logger2

suspend fun moreFunStuffFetch(channel: GamesRepository): CommentsPageResult {
    val api = channel.api
    val feedResponse = api.getMoreGames()
    if (!feedResponse.isSuccessful) {
        throw HttpException(feedResponse, "Request was unsuccessful")
    }

    val responseBody = feedResponse.body() ?: throw HttpException(feedResponse, "Response body was null")
    val feedCells = try {
        // If results is null, the !! throws, and ResponseParseException wraps it. Per-item
        // failures are caught inside and become null, and mapIndexedNotNull drops those nulls
        // along with the null cells returned for non-post items.
        responseBody.results!!.mapIndexedNotNull { index, weaverItem ->
            try {
                WeaverItemMapper.toFeedCell(weaverItem)
            } catch (e: Exception) {
                Logger2.debug(e, "Error mapping weaverItem ${weaverItem.id} at index $index")
                null
            }
        }
    } catch (e: Exception) {
        throw ResponseParseException("Error parsing weaverResponse", e)
    }

    return CommentsPageResult(
        responseBody.next,
        null,
        feedCells,
    )
}
