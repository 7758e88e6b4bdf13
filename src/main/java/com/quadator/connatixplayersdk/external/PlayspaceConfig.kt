/*
 * Holds the identifiers and settings for a Playspace player, with shorter constructors that fill
 * the optional fields with null.
 */
package com.quadator.connatixplayersdk.external

import kotlinx.serialization.Serializable

/**
 * This type is encoded and decoded through PlayspaceConfigSerializer's surrogate rather than a
 * generated serializer.
 */
@Serializable(with = PlayspaceConfigSerializer::class)
data class PlayspaceConfig(
    val playerId: String,
    val customerId: String,
    val storyId: String?,
    var _appSettings: AppSettings,
    val settings: PlayerSettings?,
    val customParam1: String?,
    val customParam2: String?,
    val customParam3: String?,
    val customParam4: String? = null,
    val customParam5: String? = null,
) {
    constructor(
        playerId: String,
        customerId: String,
        storyId: String?,
        _appSettings: AppSettings,
        settings: PlayerSettings?
    ) : this(playerId, customerId, storyId, _appSettings, settings, null, null,
        null, null, null)

    /**
     * Takes only the identifiers and app settings; storyId, settings and all five custom params
     * are null.
     */
    constructor(
        playerId: String,
        customerId: String,
        _appSettings: AppSettings
    ) : this(playerId, customerId, null, _appSettings, null, null, null,
        null, null, null)
}
