/*
 * Subtitle or caption track, serialized via TrackSerializer with its type as an integer.
 */
package com.quadator.connatixplayersdk.external

import kotlinx.serialization.Serializable

@Serializable(with = TrackSerializer::class)
data class Track (
    val file: String?,
    val type: TrackType?,
    val code: String?,
    val title: String?
)
