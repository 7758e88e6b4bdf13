package com.velvera.android.analytics.calrolin.data

/**
 * For screen_view events, calrolin should include the following properties under content
 * submodule.
 *
 * Content Use Case data class
 */

data class PageContent(
        // Common
        val contentId: String,
        val contentName: String?,
        val contentType: String,
        // Show specific
        val showId: String?,
        val showName: String?
)
