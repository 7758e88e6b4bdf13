package com.velvera.services.models.feedapi

/**
 * Class representation for FeedSource.
 */
data class FeedSource(
    val display_name: String?,
    val id: Int?,
    val name: String?
)
