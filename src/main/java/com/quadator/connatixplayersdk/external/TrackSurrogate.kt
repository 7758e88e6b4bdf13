/*
 * Wire shape of Track, with every field defaulting to null when absent.
 */
package com.quadator.connatixplayersdk.external

import kotlinx.serialization.Serializable

@Serializable
internal data class TrackSurrogate (
    val file: String? = null,
    val type: Int? = null,
    val code: String? = null,
    val title: String? = null
)
