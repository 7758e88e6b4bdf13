package com.selmemex.ats.model

import kotlinx.serialization.Serializable

/**
 * The identity envelope the SDK hands to the app: the main envelope (identifier type 19) and the
 * optional ones the envelope service answers under types 24, 25 and 26.
 */
@Serializable
data class Envelope(
    val envelope: String?,
    val envelope24: String? = null,
    val envelope25: String? = null,
    val envelope26: String? = null,
) {
    /** The pair ids, which the third envelope carries comma-separated. */
    val pairSegments: List<String>? get() = envelope25?.split(",")
}
