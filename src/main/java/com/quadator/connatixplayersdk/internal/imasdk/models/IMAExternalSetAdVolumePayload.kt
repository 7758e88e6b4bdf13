/*
 * Serializable IMAExternalPayload with an id and a Float volume; as a plain class, its instances
 * compare by reference.
 */
package com.quadator.connatixplayersdk.internal.imasdk.models

import kotlinx.serialization.Serializable

@Serializable
internal class IMAExternalSetAdVolumePayload(
    override val id: String,
    val volume: Float,
): IMAExternalPayload
