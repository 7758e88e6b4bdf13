/*
 * Holds player settings for kotlinx.serialization; every field is nullable and defaults to null,
 * so keys absent from the input decode to null instead of failing.
 */
package com.quadator.connatixplayersdk.external

import kotlinx.serialization.Serializable

/**
 * Customization, Advertising and OutstreamSettings go through their named serializers, while the
 * other fields use the plugin's generated handling.
 */
@Serializable
internal data class PlayerSettingsSurrogate(
    val playbackMode: Int? = null,
    val defaultSoundMode: Int? = null,
    val nextVideoMode: Int? = null,
    @Serializable(with = CustomizationSerializer::class)
    val customization: Customization? = null,
    val playlist: List<PlayItem>? = null,
    val disableAdvertising: Boolean? = null,
    @Serializable(with = AdvertisingSerializer::class)
    val advertising: Advertising? = null,
    val disableClickUrl: Boolean? = null,
    val disableCTARendering: Boolean? = null,
    val disableStoryProgressBarRendering: Boolean? = null,
    val disableTitleRendering: Boolean? = null,
    val outstreamAdAsContent: Boolean? = null,
    val pauseAdWhenFinished: Boolean? = null,
    @Serializable(with = OutstreamSettingsSerializer::class)
    val outstreamSettings: OutstreamSettings? = null
)
