package app.detail2

suspend fun DetailRepository.getBuzzPageByPath(
    path: String,
    isLegacy: Boolean,
    mappingSource: String
) = run {
    val response = fetchSpiceRack(path)
    // Null state, an empty list or a missing token all count as logged out.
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
