/*
 * Suspending DetailRepository extension that prefetches by awaiting the repository's loadNextPage.
 */
package app.detail2

suspend fun DetailRepository.prefetchBuzzPage() {
    loadNextPage()
}
