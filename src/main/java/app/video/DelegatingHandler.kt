package app.video

import com.velvera.android.home.feed.recentlyviewed.RecentlyViewedFeedFragment
import com.velvera.common.ui.videoviewer.BaseVideoViewerFragment
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import app.payloads.PayloadRegistry
import app.payloads.VideoContentData
import app.payloads.VideoPlayingEvent
import app.payloads.VideoSeekEvent
import ho.b_2
import ho.c_2

/**
 * Dispatches on type and casts target to the class that type expects, so a mismatched pair throws
 * ClassCastException.
 */
class DelegatingHandler(
    val target: Any,
    val type: Int
) : c_2<Any, Any>, b_2<Any>, SuccessContinuation<Any, Any> {
    /**
     * Always casts target to a Kotlin function of one value, whatever type holds.
     */
    override fun accept(p0: Any) {
        (target as (Any) -> Any?).invoke(p0)
    }

    // Behaviour depends on which kind of target this handler wraps
    override fun apply(p0: Any): Any {
        // 0 stamps the page's content data onto video events, 1 maps through a function, and any other value
        // forwards to the recently viewed feed.
        when (type) {
            0 -> {
                val baseVideoViewerFragment = target as BaseVideoViewerFragment
                // Safe cast: events of other classes fall through to the else branch and are
                // returned unchanged.
                val videoEvent = p0 as? PayloadRegistry
                val page = VideoArgs(baseVideoViewerFragment.requireArguments()).pageContent
                // Without page content, events pass through with no content data.
                if (page != null) {
                    when (videoEvent) {
                        is VideoPlayingEvent -> {
                            videoEvent.put(
                                VideoContentData(
                                    page.pageId.toString(),
                                    page.pageTitle,
                                    page.pageType,
                                ),
                            )
                        }
                        is VideoSeekEvent -> {
                            videoEvent.put(
                                VideoContentData(
                                    page.pageId.toString(),
                                    page.pageTitle,
                                    page.pageType,
                                ),
                            )
                        }
                        else -> {}
                    }
                }

                // The same event object is returned, with its content data set in place.
                return p0
            }
            1 -> {
                val resultMapper = target as (Any) -> Any
                return resultMapper.invoke(p0)
            }
            else -> {
                val recentlyViewedFeedFragment = target as RecentlyViewedFeedFragment
                recentlyViewedFeedFragment.handleMessage(p0)
                return p0
            }
        }
    }

    /**
     * The argument is not used; only the target feeds the task.
     */
    override fun then(p0: Any): Task<Any> {
        return Tasks.forResult(target)
    }
}
