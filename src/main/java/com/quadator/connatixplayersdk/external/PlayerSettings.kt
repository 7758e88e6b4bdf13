/*
 * Holds the optional player configuration, with every field nullable so unset options can be left
 * out. Its serialized form is produced by PlayerSettingsSerializer instead of a generated
 * serializer.
 */
package com.quadator.connatixplayersdk.external

import kotlinx.serialization.Serializable

/**
 * Routing through the custom serializer lets the three mode enums travel as their numeric values,
 * while the other fields pass through unchanged.
 */
@Serializable(with = PlayerSettingsSerializer::class)
data class PlayerSettings(
    val playbackMode: PlaybackMode?,
    val defaultSoundMode: DefaultSoundMode?,
    val nextVideoMode: NextVideoMode?,
    val customization: Customization?,
    val playlist: List<PlayItem>?,
    val disableAdvertising: Boolean?,
    val advertising: Advertising?,
    val disableClickUrl: Boolean?,
    val disableCTARendering: Boolean?,
    val disableStoryProgressBarRendering: Boolean?,
    val disableTitleRendering: Boolean?,
    val outstreamAdAsContent: Boolean? = null,
    val pauseAdWhenFinished: Boolean? = null,
    val outstreamSettings: OutstreamSettings? = null
) {

    /**
     * Shortcut for callers that set only the three modes, so every other option becomes null.
     */
    constructor(
        playbackMode: PlaybackMode?,
        defaultSoundMode: DefaultSoundMode?,
        nextVideoMode: NextVideoMode?
    ) : this(
        playbackMode = playbackMode,
        defaultSoundMode = defaultSoundMode,
        nextVideoMode = nextVideoMode,
        customization = null,
        playlist = null,
        disableAdvertising = null,
        advertising = null,
        disableClickUrl = null,
        disableCTARendering = null,
        disableStoryProgressBarRendering = null,
        disableTitleRendering = null,
        outstreamAdAsContent = null,
        pauseAdWhenFinished = null,
        outstreamSettings = null,
    )
}
