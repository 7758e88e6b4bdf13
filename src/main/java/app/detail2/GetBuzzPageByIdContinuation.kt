package app.detail2

suspend fun DetailRepository.getBuzzPageById(
    id: String,
    isLegacy: Boolean,
    mappingSource: String
) = run {
    val response = loadSpiceRack(id)
    // Any null along the chain, including an empty token list, counts as logged out.
    val isLoggedIn = pageState?.tokenStateView?.value?.firstOrNull()?.tokenWorkflow?.token != null
    contentLoader.mapBuzz(
        spice = response,
        isSubbuzzEnabled = isSubbuzzEnabled,
        isPersonalized = isPersonalized,
        isLegacy = isLegacy,
        mappingSource = mappingSource,
        isLoggedIn = isLoggedIn
    )
}
