/*
 * Serializable pair of nullable strings; both default to null, so either may be absent.
 */
package com.quadator.connatixplayersdk.internal.models

import kotlinx.serialization.Serializable

@Serializable
data class GPPInfo(
  var gppString: String? = null,
  var gppSid: String? = null
)
