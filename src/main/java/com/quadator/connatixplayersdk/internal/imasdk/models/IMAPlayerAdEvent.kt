/*
 * Pairs an event type with any IMAExternalPayload; unlike the payloads, it is not marked
 * Serializable.
 */
package com.quadator.connatixplayersdk.internal.imasdk.models

internal data class IMAPlayerAdEvent(
    val type: IMAPlayerAdEventType,
    val payload: IMAExternalPayload
)
