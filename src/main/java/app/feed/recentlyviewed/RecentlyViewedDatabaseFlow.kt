/*
 * Turns the stored list of viewed entries into a stream of feed pages. getHistoryFeedFromDatabase
 * reads the DAO's observeAll flow, keeps at most the first 40 entries of each list, and wraps that
 * flow in ViewedListFlow. Collecting ViewedListFlow passes each list to a new ViewedListCollector.
 * The collector maps every entry to a GridCellModel, drops entries that fail to map, and emits one
 * CommentsPageResult per list with no next page.
 */
package app.feed.recentlyviewed

import app.comments.CommentsPageResult
import logging.Logger2
import com.velvera.data.common.database.ViewedBuzzEntity
import com.velvera.data.common.database.ViewedDatabase
import com.velvera.android.feed.cells.GridCellModel
import app.feed3.ResponseParseException
import app.renrinix.RenriNixCallback
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map

class RecentlyViewedDatabaseFlow(private val repository: RenriNixCallback) {

    fun getHistoryFeedFromDatabase(): Flow<CommentsPageResult> {
        // The cast throws ClassCastException when cartUploader is not a ViewedDatabase. take(40)
        // keeps the first 40 entries in DAO order, so a list of 55 becomes 40 and a list of 3
        // stays 3.
        return ViewedListFlow(
            (repository.cartUploader as ViewedDatabase)
                .viewedBuzzDao()
                .observeAll()
                .map { it.take(40) },
            repository
        )
    }

    private class ViewedListFlow(
        private val flow: Flow<List<ViewedBuzzEntity>>,
        private val repository: RenriNixCallback
    ) : Flow<CommentsPageResult> {

        override suspend fun collect(collector: FlowCollector<CommentsPageResult>) {
            flow.collect(ViewedListCollector(collector, repository))
        }

        private class ViewedListCollector(
            private val downstream: FlowCollector<CommentsPageResult>,
            private val repository: RenriNixCallback
        ) : FlowCollector<List<ViewedBuzzEntity>> {

            override suspend fun emit(viewedList: List<ViewedBuzzEntity>) {
                val storage = repository.cartCache

                val result = try {
                    // A null title or imageUrl makes the !! throw. The inner catch logs the error
                    // and yields null for that entry, and filterNotNull removes it, so one bad row
                    // does not lose the page. An empty list gives a page with no items.
                    val items: List<GridCellModel> = viewedList.mapIndexed { index, entity ->
                        try {
                            val cell = GridCellModel(
                                entity.id,
                                entity.title!!,
                                false,
                                entity.imageUrl!!,
                                false,
                                false,
                                null,
                                entity.shareUrl,
                                null,
                                null,
                                null
                            )
                            cell
                        } catch (error: Exception) {
                            Logger2.d(error, "Error mapping ViewedBuzzEntity ${entity.id} at index $index")
                            null
                        }
                    }.filterNotNull()

                    CommentsPageResult(
                        null,
                        null,
                        items
                    )
                } catch (parsingError: Exception) {
                    // Failures outside the per-entry mapping are rethrown as
                    // ResponseParseException, which ends the collection.
                    throw ResponseParseException("Error parsing recently viewed list", parsingError)
                }

                // The emit sits outside the try, so an exception from downstream is not wrapped as
                // a parse error.
                downstream.emit(result)
            }
        }
    }
}
