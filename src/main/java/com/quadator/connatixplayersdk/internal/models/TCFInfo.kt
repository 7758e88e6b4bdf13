package com.quadator.connatixplayersdk.internal.models

import kotlinx.serialization.Serializable

/** IAB TCF values read from the app's shared preferences and handed to the player page. */
@Serializable
data class TCFInfo(
    var tcString: String? = null,
    var vendorConsents: String? = null,
    var vendorLegitimateInterests: String? = null,
    var purposeConsents: String? = null,
    var purposeLegitimateInterests: String? = null,
    var specialFeaturesOptIns: String? = null
)
