/*
 * Serializable holder of consent fields; every field is nullable and defaults to null, so absent
 * keys still decode.
 */
package com.quadator.connatixplayersdk.internal.models

import kotlinx.serialization.Serializable

@Serializable
data class GDPRInfo(
  var cmpPresent: Boolean? = null,
  var subjectToGDPR: String? = null,
  var consentString: String? = null,
  var parsedPurposeConsents: String? = null,
  var parsedVendorConsents: String? = null
)
