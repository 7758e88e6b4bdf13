/*
 * Same mapping as getBuzzPageById, except that the spice-rack response is fetched by path instead
 * of loaded by id.
 */
package app.detail2

suspend fun DetailRepository.getBuzzPageByPath(
    path: String,
    isLegacy: Boolean = false,
    mappingSource: String? = null
) = run {
    val response = fetchSpiceRack(path)
    // Only a session on the first replayed token state sets forceFallback.
    val isLoggedIn = pageState?.tokenStateView?.replayCache?.firstOrNull()?.session != null
    contentLoader.toDetailPageModel(
        spiceRackResponse = response,
        isWebviewOverride = isLegacy,
        forceFallbackForTest = isPersonalized,
        returnEarly = !isSubbuzzEnabled,
        username = mappingSource,
        forceFallback = isLoggedIn
    )
}
