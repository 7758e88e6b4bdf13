/*
 * Reacts to bookmark results for the content shown on the detail page. It acts only when a content
 * item is loaded and the result's content id equals that item's id. An Added result publishes a
 * bookmark analytics payload and posts the new bookmarked flag. A Failure result either requests
 * login or requests a refresh, depending on whether a user is signed in.
 */
package app.detail

import app.bookmark.BookmarkRepository
import app.payloads.BookmarkPayload
import com.velvera.android.detail.common.DetailPageViewModel
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.UnitData
import com.velvera.commonutils.postUnit

class AdEventHandler(private val viewModel: DetailPageViewModel) : (BookmarkRepository.IntentionResult) -> Unit {

    override fun invoke(bookmarkEvent: BookmarkRepository.IntentionResult) {
        // The null check must come first, because && short-circuits and the !! after the when is
        // only reached once content is loaded. Result kinds other than Added and Failure give null
        // for the comparison.
        val matches = viewModel.contentLiveData.value != null && when (bookmarkEvent) {
            is BookmarkRepository.IntentionResult.Added -> bookmarkEvent.contentId
            is BookmarkRepository.IntentionResult.Failure -> bookmarkEvent.contentId
            else -> null
        } == viewModel.contentLiveData.value!!.id

        if (matches) {
            when (bookmarkEvent) {
                is BookmarkRepository.IntentionResult.Added -> {
                    // Content is read again here, so the payload and flag are posted only if
                    // content is still present.
                    viewModel.contentLiveData.value?.let {
                        // The payload carries the added flag from the event, tagged with the top
                        // navigation unit and the default item.
                        viewModel.pendingActions.publish(BookmarkPayload(bookmarkEvent.added).apply {
                            put(UnitData.NAV_TOP)
                            put(ItemData.DEFAULT_ITEM)
                        })
                        viewModel.bookmarkedLiveData.postValue(bookmarkEvent.added)
                    }
                }
                is BookmarkRepository.IntentionResult.Failure -> {
                    // With no signed-in user the failure is treated as needing login; with a user,
                    // the page is told to refresh.
                    if (viewModel.currentUser == null) {
                        viewModel.loginEvent.postUnit()
                    } else {
                        viewModel.refreshEvent.postValue(Unit)
                    }
                }
                else -> {}
            }
        }
    }
}
