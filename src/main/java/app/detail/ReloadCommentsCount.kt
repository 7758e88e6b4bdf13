/*
 * Suspend function object that loads the comment count through the view model and publishes a pair
 * of the page's comments-enabled flag and that count.
 */
package app.detail

import com.velvera.android.detail.common.DetailPageViewModel
import app.detail2.DetailPageModel
import kotlinx.coroutines.CoroutineScope

class ReloadCommentsCount(
    private val viewModel: DetailPageViewModel,
    private val detailState: DetailPageModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = with(viewModel) {
    val commentsCount = loadCommentCount()
    _loadResultLiveData.setValue(Pair(detailState.isCommentsEnabled, commentsCount))
    }
}
