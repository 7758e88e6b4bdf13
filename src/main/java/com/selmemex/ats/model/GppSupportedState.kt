package com.selmemex.ats.model

/** US states whose GPP section the SDK reads, by the region code the geolocation service answers. */
enum class GppSupportedState(val isoCode: String) {
    CALIFORNIA("CA"), VIRGINIA("VA"), COLORADO("CO"), UTAH("UT"), CONNECTICUT("CT")
}
