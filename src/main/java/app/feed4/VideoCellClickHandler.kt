/*
 * Video-cell listener. onBind posts an intent through the view model's intent events to open
 * BuzzFeedVideoViewerActivity with auto start on. The intent carries the cell's id, video URL,
 * title, cover image, aspect ratio, and the screen and page info for analytics. onBindPayload only
 * performs its casts.
 */
package app.feed4

import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import app.feed.PresenterListener
import app.urls.buildPathWithDefault
import com.velvera.android.feed.cells.VideoCellModel
import com.velvera.android.feed.cells.VideoCellViewHolder
import com.velvera.android.home.feed.FeedFragment
import com.velvera.android.video.BuzzFeedVideoViewerActivity
import com.velvera.common.analytics.data.CalrolinProperties
import com.velvera.common.analytics.subscriptions.PageContent
import com.velvera.common.analytics.subscriptions.ScreenInfo

class VideoCellClickHandler(private val feedFragment: FeedFragment) : PresenterListener<RecyclerView.ViewHolder, Any?> {

    override fun onBind(holder: RecyclerView.ViewHolder, item: Any?) {
        val videoHolder = holder as VideoCellViewHolder
        // A null item returns without posting anything. A holder or item of another type throws
        // ClassCastException.
        val cell = item as VideoCellModel? ?: return

        feedFragment.viewModel.apply {
            // The same feedPath names the screen in ScreenInfo and the page in PageContent.
            val feedPath = buildPathWithDefault(feedFragment.feedType, feedFragment.userLocale, false, 6)
            val screenInfo = ScreenInfo(feedPath, CalrolinProperties.ScreenType.feed, null, null, null)
            getIntentEvents().postValue(
                Intent(getApplication<Application>(), BuzzFeedVideoViewerActivity::class.java).apply {
                    // The fields are set on a VideoArgs built over a new Bundle, and its root is
                    // passed to putExtras.
                    putExtras(
                        BuzzFeedVideoViewerActivity.VideoArgs(Bundle()).apply {
                            id = cell.cellId
                            videoUrl = cell.videoUrl
                            title = cell.title
                            coverImageUrl = cell.imageUrl
                            aspectRatio = cell.aspectRatio
                            this.screenInfo = screenInfo
                            // A cellId of "42" becomes 42, and a non-numeric id such as "abc"
                            // becomes 0. A missing show gives an empty title.
                            pageContent = PageContent(feedPath, cell.cellId.toIntOrNull() ?: 0, cell.title, 0, cell.show?.title ?: "")
                            autoStart = true
                        }.root
                    )
                }
            )
        }
    }

    override fun onBindPayload(holder: RecyclerView.ViewHolder, item: Any?) {
        val videoHolder = holder as VideoCellViewHolder
        // A null item is accepted here, but a holder or non-null item of the wrong type still
        // throws ClassCastException.
        val cell = item as VideoCellModel?
    }
}
