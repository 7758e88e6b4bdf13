/*
 * Serializable impression payload that pairs the inherited id with the ad's duration, stored as a
 * Double.
 */
package com.quadator.connatixplayersdk.internal.imasdk.models

import kotlinx.serialization.Serializable

@Serializable
internal data class IMAExternalAdImpressionPayload(
    override val id: String,
    val adDuration: Double
): IMAExternalPayload
