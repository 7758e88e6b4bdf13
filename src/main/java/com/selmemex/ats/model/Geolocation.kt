package com.selmemex.ats.model

import kotlinx.serialization.Serializable

/** Country and region (US state) of the device, as the geolocation service answers them. */
@Serializable
data class Geolocation(val country: String? = null, val region: String? = null)
