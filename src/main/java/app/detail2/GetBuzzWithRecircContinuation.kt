/*
 * Builds a detail page model from a page's spice-rack response, plus recommendation and trending
 * data for the given language and country.
 */
package app.detail2

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

suspend fun DetailRepository.getBuzzWithRecirc(
    id: String,
    language: String,
    countryCode: String
) = coroutineScope {
    val spiceRackResponse = async { loadSpiceRack(id) }

    contentLoader.toDetailPageModel(
        spiceRackResponse = spiceRackResponse.await(),
        recSysResponse = fetchRecsysData(id, language, countryCode),
        trendingResponse = fetchTrending(language, countryCode),
        isWebviewOverride = false,
        forceFallbackForTest = isPersonalized,
        returnEarly = !isSubbuzzEnabled
    )
}
