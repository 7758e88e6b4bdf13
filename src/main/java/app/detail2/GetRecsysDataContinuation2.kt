/*
 * Fetches the recsys widget for an id, source and load mode inside a child coroutine scope.
 */
package app.detail2

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

suspend fun DetailRepository.getRecsysData(id: String, sourceId: String, loadMode: String) = coroutineScope {
    async { fetchRecsysWidget(id, sourceId, loadMode) }.await()
}
