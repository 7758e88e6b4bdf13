package com.velvera.services.models.feedapi

import androidx.annotation.Keep

/**
 * Class representation for FeedApiResponse.
 */
@Keep
data class FeedApiResponse(
    val items: List<Item>?,
    val next: String?
)
