/*
 * A serializable IMAExternalPayload variant that pairs the shared id with an integer width and
 * height.
 */
package com.quadator.connatixplayersdk.internal.imasdk.models

import kotlinx.serialization.Serializable

@Serializable
data class IMAExternalInitAdPayload(
    override val id: String,
    val width: Int,
    val height: Int
) : IMAExternalPayload
