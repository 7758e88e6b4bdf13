/*
 * Serializable holder of optional story details; every field may be null.
 */
package com.quadator.connatixplayersdk.external

import kotlinx.serialization.Serializable

@Serializable
data class StoryMetadata (
    val title: String?,
    val duration: Int?,
    val clickUrl: String?
)
