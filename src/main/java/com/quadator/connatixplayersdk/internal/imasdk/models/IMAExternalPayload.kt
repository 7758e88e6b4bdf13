/*
 * A sealed serializable base type whose implementations each expose a string id.
 */
package com.quadator.connatixplayersdk.internal.imasdk.models

import kotlinx.serialization.Serializable

@Serializable
sealed interface IMAExternalPayload {
    val id: String
}
