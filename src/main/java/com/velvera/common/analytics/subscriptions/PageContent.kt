package com.velvera.common.analytics.subscriptions

import java.io.Serializable

/**
 * The page a video is watched from, for the video's analytics: the page's name (path) and id, its
 * title, and the show it belongs to ([showId], and [pageType], the show's name). Kept in the video
 * viewer's arguments bundle.
 */
data class PageContent(
    val pageName: String,
    val pageId: Int,
    val pageTitle: String,
    val showId: Int,
    val pageType: String,
) : Serializable
