package pageid

/** The page id and page type of the last page view that was tracked. */
object AnalyticsPageId {
    var currentPageId: String? = null
    var currentPageType: String? = null
}
