package com.velvera.services.models.feedapi

import androidx.annotation.Keep

/**
 * Class representation for DynamicZone.
 */
@Keep
data class DynamicZone(
    val items: List<Content>?,
    val next: String?,
    val cet_data: CETData? = null
)
