/*
 * Serializable ad-error payload holding the inherited id, an integer error code and an optional
 * non-critical error, which may be null.
 */
package com.quadator.connatixplayersdk.internal.imasdk.models

import kotlinx.serialization.Serializable

@Serializable
internal data class IMAExternalAdErrorPayload(
    override val id: String,
    val errorCode: Int,
    val nonCriticalError: IMANonCriticalErrorPayload?
): IMAExternalPayload
