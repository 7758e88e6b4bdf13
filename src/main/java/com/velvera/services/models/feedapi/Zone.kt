/*
 * Describes one feed zone with its items, metadata, dynamic feeds and next value.
 */
package com.velvera.services.models.feedapi

import androidx.annotation.Keep

/**
 * cet_data defaults to null when built directly in Kotlin.
 */
@Keep
data class Zone(
    val id: Int?,
    val items: List<Content>?,
    val metadata: ZoneMetadata?,
    val dynamic_feeds: List<DynamicFeed>?,
    val name: String?,
    val next: String?,
    val cet_data: CETData? = null,
)
