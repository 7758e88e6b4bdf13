/*
 * Holds a playspace configuration for kotlinx serialization; only the two ids and app settings
 * lack defaults, so any omitted optional key decodes as null.
 */
package com.quadator.connatixplayersdk.external

import kotlinx.serialization.Serializable

/**
 * Both settings fields are encoded by their named custom serializers instead of generated ones.
 */
@Serializable
internal data class PlayspaceConfigSurrogate(
    val playerId: String,
    val customerId: String,
    val storyId: String? = null,
    @Serializable(with = AppSettingsSerializer::class)
    var _appSettings: AppSettings,
    @Serializable(with = PlayerSettingsSerializer::class)
    val settings: PlayerSettings? = null,
    val customParam1: String? = null,
    val customParam2: String? = null,
    val customParam3: String? = null,
    val customParam4: String? = null,
    val customParam5: String? = null
)
