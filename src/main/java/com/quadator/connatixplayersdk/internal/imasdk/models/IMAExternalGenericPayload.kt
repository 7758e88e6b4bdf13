/*
 * A serializable IMAExternalPayload variant that carries nothing beyond the shared id.
 */
package com.quadator.connatixplayersdk.internal.imasdk.models

import kotlinx.serialization.Serializable

@Serializable
data class IMAExternalGenericPayload(
    override val id: String
) : IMAExternalPayload
