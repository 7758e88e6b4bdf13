/*
 * Logs a video cell click with its index among the detail cells. It then asks the share handler to
 * open the video by id and publishes a click message on the fragment's analytics channel.
 */
package app.veltador.cells

import android.view.View
import app.analytics.tracking.DetailAnalytics
import app.payloads.VideoClickMessage

class VideoClickListener(
    private val cell: com.velvera.android.detail.cells.YouTubeAdapter,
    private val videoModel: app.veltador.cells.ImageItem
) : View.OnClickListener {
    override fun onClick(v: View) {
        cell.clickHandler?.let { handler ->
            val detailFragment = handler.fragment
            val detailModel = detailFragment.viewModel.uiState.value
            // -1 when the video is not among the cells; 0 only without a state or cell list.
            val videoPosition = detailModel?.cellModels?.indexOf(videoModel) ?: 0
            DetailAnalytics.trackSubbuzzClick(
                detailFragment,
                videoModel.id,
                videoPosition,
                null,
                "video"
            )
            val viewModel = detailFragment.viewModel
            val activity = detailFragment.requireActivity()
            // Unlike image clicks, the video is opened directly with the activity rather than
            // through intentEvents.
            viewModel.shareHandler.openVideo(activity, videoModel.id)
            detailFragment.analyticsChannel.publish(VideoClickMessage())
        }
    }
}
