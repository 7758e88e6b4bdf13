package com.velvera.services.models

import com.velvera.services.models.weaver.WeaverFeed

/**
 * Class for Weaver list feed response.
 *
 */

class WeaverListResponse(
    val count: Long?,
    val created_at: Long?,
    val next: String?,
    val previous: String?,
    val results: List<WeaverFeed>?
)
