package app.video

import cg.h_2
import cg.k_2
import com.velvera.android.home.feed.recentlyviewed.RecentlyViewedFeedFragment
import com.velvera.common.ui.videoviewer.BaseVideoViewerFragment
import com.google.android.gms.tasks.Task
import events.PageInfo
import events.PlaybackEvent
import events.VideoEvent
import events.ViewerEvent
import handlers.ResultMapper
import ho.b_2
import ho.c_2
import tracking.EventHandler

/**
 * Dispatches on type and casts target to the class that type expects, so a mismatched pair throws
 * ClassCastException.
 */
class DelegatingHandler(
    val target: Any,
    val type: Int
) : c_2<Any, Any>, b_2<Any>, h_2<Any, Any> {
    /**
     * Always casts target to EventHandler, whatever type holds.
     */
    override fun accept(p0: Any) {
        (target as EventHandler).invoke(p0)
    }

    // Behaviour depends on which kind of target this handler wraps
    override fun apply(p0: Any): Any {
        // 0 stamps page info onto video events, 1 maps through ResultMapper, and any other value
        // forwards to the recently viewed feed.
        when (type) {
            0 -> {
                val baseVideoViewerFragment = target as BaseVideoViewerFragment
                // Safe cast: events of other classes fall through to the else branch and are
                // returned unchanged.
                val videoEvent = p0 as? VideoEvent
                val page = baseVideoViewerFragment.videoArgs().pageContent
                // Without page content, events pass through with no page info.
                if (page != null) {
                    when (videoEvent) {
                        is PlaybackEvent -> {
                            videoEvent.setPageInfo(
                                PageInfo(
                                    page.pageId.toString(),
                                    page.pageType,
                                    page.pageName,
                                ),
                            )
                        }
                        is ViewerEvent -> {
                            videoEvent.setPageInfo(
                                PageInfo(
                                    page.pageId.toString(),
                                    page.pageType,
                                    page.pageName,
                                ),
                            )
                        }
                        else -> {}
                    }
                }

                // The same event object is returned, with its page info set in place.
                return p0
            }
            1 -> {
                val resultMapper = target as ResultMapper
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
    override fun a(p0: Any): Task<Any> {
        return k_2.e(target as com.google.firebase.remoteconfig.internal.c_2.a_2)
    }
}
