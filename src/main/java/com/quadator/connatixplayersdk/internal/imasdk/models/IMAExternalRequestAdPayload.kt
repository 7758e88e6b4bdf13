/*
 * Serializable IMAExternalPayload carrying a URL string alongside the required id.
 */
package com.quadator.connatixplayersdk.internal.imasdk.models

import kotlinx.serialization.Serializable

@Serializable
internal data class IMAExternalRequestAdPayload(
    override val id: String,
    val url: String,
): IMAExternalPayload
