/*
 * Serializable carrier for OutstreamSettings that stores the end-ad-break policy as its integer
 * value.
 */
package com.quadator.connatixplayersdk.external

import kotlinx.serialization.Serializable

@Serializable
internal data class OutstreamSettingsSurrogate(
    val endAdBreakPolicy: Int,
)
