/*
 * Serializable record pairing an event string with an error string, without implementing
 * IMAExternalPayload.
 */
package com.quadator.connatixplayersdk.internal.imasdk.models

import kotlinx.serialization.Serializable

@Serializable
internal data class IMANonCriticalErrorPayload(
    val event: String,
    val error: String
)
