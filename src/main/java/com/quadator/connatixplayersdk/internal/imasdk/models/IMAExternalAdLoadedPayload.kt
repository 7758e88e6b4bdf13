/*
 * Holds a loaded ad's creative id, skip offset, click-through and media URLs, duration and media
 * size as one serializable IMAExternalPayload variant.
 */
package com.quadator.connatixplayersdk.internal.imasdk.models

import kotlinx.serialization.Serializable

@Serializable
data class IMAExternalAdLoadedPayload(
    override val id: String,
    val creativeId: String,
    val skipOffset: Double,
    val clickThroughUrl: String,
    val mediaUrl: String,
    val adDuration: Double,
    val mediaWidth: Int,
    val mediaHeight: Int
) : IMAExternalPayload
