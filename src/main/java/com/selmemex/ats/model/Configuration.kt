package com.selmemex.ats.model

import kotlinx.serialization.Serializable

/**
 * The on-device placement configuration the identity SDK downloads for its configID.
 */
@Serializable
data class Configuration(
    val isPlacementApproved: Boolean? = null,
    val isLoggingEnabled: Boolean? = null,
    val atsEnabledCountries: List<String>? = null,
    val geoTargeting: GeoTargeting? = null,
    val syncConfiguration: SyncConfiguration? = null,
)

/** Countries where GDPR and CCPA rules apply. */
@Serializable
data class GeoTargeting(val gdpr: GeoList? = null, val ccpa: GeoList? = null)

/** All countries, or the listed ones. */
@Serializable
data class GeoList(val allCountries: Boolean? = null, val countries: List<String>? = null)

/** How bloom filters may be downloaded. */
@Serializable
data class SyncConfiguration(
    val useMobileNetwork: Boolean? = null,
    val isBackgroundSyncEnabled: Boolean? = null,
    val isAutomaticSync: Boolean? = null,
) {
    fun isAutomaticSyncEnabled(): Boolean = isAutomaticSync == true
}
