package app.detail

import com.velvera.android.detail.common.DetailPageViewModel
import app.detail2.DetailPageModel

suspend fun DetailPageViewModel.reloadCommentsCount(detailState: DetailPageModel) {
    val commentsCount = loadCommentCount()
    // LiveData.setValue must run on the main thread, so call this from the main dispatcher.
    loadResultLiveData.setValue(Pair(detailState.isCommentsEnabled, commentsCount))
}
