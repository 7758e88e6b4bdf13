package app.detail2

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

suspend fun DetailRepository.getBuzzWithRecirc(
    spiceKey: String,
    sourceUrl: String,
    recsysSource: String
) = coroutineScope {
    val spiceRackResponse = async { loadSpiceRack(spiceKey) }

    // Arguments run in order: the spice rack is awaited, then recsys, then trending.
    contentLoader.mapBuzz(
        spice = spiceRackResponse.await(),
        recsysResponse = fetchRecsysData(spiceKey, sourceUrl, recsysSource),
        trendingDataResponse = fetchTrending(sourceUrl, recsysSource),
        isSubbuzzEnabled = isSubbuzzEnabled,
        isPersonalized = isPersonalized
    )
}
