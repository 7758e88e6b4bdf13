/*
 * Serializable data holder for one line item's settings, where only id is required.
 */
package com.quadator.connatixplayersdk.external

import kotlinx.serialization.Serializable

/**
 * Every other property defaults to null, so input that omits a key still decodes and leaves that
 * property null.
 */
@Serializable
data class LineItemSurrogate(
    val id: String,
    val title: String? = null,
    val cpm: String? = null,
    val url: String? = null,
    val priority: Int? = null,
    val contentRequestCap: Int? = null,
    val contentImpressionCap: Int? = null,
    val ignoreFilledRequests: Boolean? = null,
    val excludedSlots: List<Int>? = null,
    val viewability: Boolean? = null,
    val sound: Boolean? = null,
    val externalHlsFile: String? = null,
    val externalMediaFile: String? = null,
)
