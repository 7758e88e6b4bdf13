package pageid

import app.timespent.SessionIds

/** The page id and page type of the last page view that was tracked (the session's current page, [SessionIds]). */
object AnalyticsPageId {
    val currentPageId: String get() = SessionIds.pageId
    val currentPageType: String get() = SessionIds.pageType
}
