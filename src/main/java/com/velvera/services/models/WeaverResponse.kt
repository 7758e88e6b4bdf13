package com.velvera.services.models

import com.velvera.services.models.weaver.Embedded
import com.velvera.services.models.weaver.WeaverItem

/**
 * Class for Weaver data.
 *
 */
class WeaverResponse(
    val count: Long?,
    val created_at: Long?,
    val next: String?,
    val previous: String?,
    val _embedded: Embedded?,
    val results: List<WeaverItem>?
)
