/*
 * Holds ElementsConfig's properties in a plain serializable class that the generated serializer
 * can handle. Only playerId, customerId and _appSettings are required; every other field defaults
 * to null and may be absent from input.
 */
package com.quadator.connatixplayersdk.external

import kotlinx.serialization.Serializable

/**
 * AppSettings and PlayerSettings are handled by their own named serializers.
 */
@Serializable
internal data class ElementsConfigSurrogate(
    val playerId: String,
    val customerId: String,
    @Serializable(with = AppSettingsSerializer::class) var _appSettings: AppSettings,
    @Serializable(with = PlayerSettingsSerializer::class)
    val settings: PlayerSettings? = null,
    val mediaId: String? = null,
    val mediaIdList: List<String>? = null,
    val useMediaIdListAsPlaylist: Boolean? = null,
    val playlistId: String? = null,
    val customParam1: String? = null,
    val customParam2: String? = null,
    val customParam3: String? = null,
    val customParam4: String? = null,
    val customParam5: String? = null,
)
