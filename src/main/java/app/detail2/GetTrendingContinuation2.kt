/*
 * Fetches trending content for a country and page type inside a child coroutine scope.
 */
package app.detail2

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

suspend fun DetailRepository.getTrending(
    countryCode: String,
    pageType: String
) = coroutineScope {
    async { fetchTrendingByCountry(countryCode, pageType) }.await()
}
