/*
 * Listens for bookmark intention results and, only for Added, launches the view model's
 * syncBookmarkState in viewModelScope. Null and other results are ignored.
 */
package app.feed4

import androidx.lifecycle.viewModelScope
import app.bookmark.BookmarkRepository
import kotlinx.coroutines.launch

internal class LoadStateLambda(
    private val viewModel: FeedViewModel,
) : Function1<BookmarkRepository.IntentionResult?, Unit> {
    override fun invoke(intentionResult: BookmarkRepository.IntentionResult?) {
        if (intentionResult is BookmarkRepository.IntentionResult.Added) {
            viewModel.viewModelScope.launch { viewModel.syncBookmarkState() }
        }
    }
}
