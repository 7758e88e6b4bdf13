/*
 * Loads a page's spice-rack response by id, then maps it to a detail page model using the
 * repository's flags and the caller's options.
 */
package app.detail2

suspend fun DetailRepository.getBuzzPageById(
    id: String,
    isLegacy: Boolean = false,
    mappingSource: String? = null
) = run {
    val response = loadSpiceRack(id)
    // An empty replay cache or a null anywhere in the chain counts as logged out.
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
