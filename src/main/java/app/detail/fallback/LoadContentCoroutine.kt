package app.detail.fallback

import logging.Logger
import app.detail.DetailArgs
import app.detail2.DetailPageModel
import app.errors.ServiceException
import app.detail2.getBuzzPageById
import app.detail2.getBuzzPageByPath
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Coroutine to load content for the fallback detail page by id or by path.
 * Logs any error that occurred while loading content; a page whose cells can't be mapped comes with
 * its error (a [ServiceException]) and is shown all the same, as the web page needs no cells.
 */
internal suspend fun VideoDetailViewModel.loadContent(params: DetailArgs) {
    val stickyAdState = privacyManager
    try {
        // Null when there is no auth state or user; it is passed on as is.
        val source = authRepository.tokenStateView.replayCache.firstOrNull()?.user?.username
        val content: DetailPageModel
        // The id is used over the path when both are set; a blank value counts as absent.
        if (!params.id.isNullOrBlank()) {
            Logger.debug("Loading content for fallback detail page with id, ${params.id}")
            val id = params.id!!
            content = withContext(Dispatchers.IO) {
                repository.getBuzzPageById(id, true, source)
            }
        } else if (!params.getUrlPath().isNullOrBlank()) {
            Logger.debug("Loading content for fallback detail page with path, ${params.getUrlPath()}")
            val path = params.getUrlPath()!!
            content = withContext(Dispatchers.IO) {
                repository.getBuzzPageByPath(path, true, source)
            }
        } else {
            // Caught below, so a missing id and path is only logged and the state is left
            // unchanged.
            throw IllegalArgumentException("Id and Path not provided")
        }
        // The ad slot is set from the content and loaded only when ad support is not required.
        if (!stickyAdState.isAdFree()) {
            stickyAdState.adSlot = content.adLocation
            stickyAdState.loadAdSlot()
        }
        // Published only after a successful load; on any other error the previous value stays.
        mutableState.value = content
    } catch (e: Exception) {
        Logger.error(e, "An error occurred while loading content.")
        (e as? ServiceException)?.code?.let { mutableState.value = it }
    }
}
