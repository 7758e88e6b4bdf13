/*
 * Converts PlayerSettings to and from its serialized form by way of PlayerSettingsSurrogate.
 * Decoding reads a surrogate and rebuilds the settings, mapping the three mode fields through each
 * enum's fromInt. Encoding does the reverse, using each mode's value. All other fields are copied
 * across by name, so a field added to PlayerSettings must also be added to the surrogate and to
 * both methods here.
 */
package com.quadator.connatixplayersdk.external

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object PlayerSettingsSerializer : KSerializer<PlayerSettings> {
    /**
     * Reusing the surrogate's descriptor makes the wire shape exactly the surrogate's fields.
     */
    override val descriptor: SerialDescriptor = PlayerSettingsSurrogate.serializer().descriptor
    override fun deserialize(decoder: Decoder): PlayerSettings {
        val surrogate = decoder.decodeSerializableValue(PlayerSettingsSurrogate.serializer())
        // A null mode stays null, and only numbers that are present go through fromInt. For
        // example, a missing playbackMode yields playbackMode = null without calling fromInt.
        return PlayerSettings(
            playbackMode = surrogate.playbackMode?.let { PlaybackMode.fromInt(it) },
            defaultSoundMode = surrogate.defaultSoundMode?.let { DefaultSoundMode.fromInt(it) },
            nextVideoMode = surrogate.nextVideoMode?.let { NextVideoMode.fromInt(it) },
            customization = surrogate.customization,
            playlist = surrogate.playlist,
            disableAdvertising = surrogate.disableAdvertising,
            advertising = surrogate.advertising,
            disableClickUrl = surrogate.disableClickUrl,
            disableCTARendering = surrogate.disableCTARendering,
            disableStoryProgressBarRendering = surrogate.disableStoryProgressBarRendering,
            disableTitleRendering = surrogate.disableTitleRendering,
            outstreamAdAsContent = surrogate.outstreamAdAsContent,
            pauseAdWhenFinished = surrogate.pauseAdWhenFinished,
            outstreamSettings = surrogate.outstreamSettings,
        )
    }

    override fun serialize(encoder: Encoder, value: PlayerSettings) {
        // Mode enums are reduced to their value, so the encoded output holds numbers rather than
        // enum names.
        val surrogate = PlayerSettingsSurrogate(
            playbackMode = value.playbackMode?.value,
            defaultSoundMode = value.defaultSoundMode?.value,
            nextVideoMode = value.nextVideoMode?.value,
            customization = value.customization,
            playlist = value.playlist,
            disableAdvertising = value.disableAdvertising,
            advertising = value.advertising,
            disableClickUrl = value.disableClickUrl,
            disableCTARendering = value.disableCTARendering,
            disableStoryProgressBarRendering = value.disableStoryProgressBarRendering,
            disableTitleRendering = value.disableTitleRendering,
            outstreamAdAsContent = value.outstreamAdAsContent,
            pauseAdWhenFinished = value.pauseAdWhenFinished,
            outstreamSettings = value.outstreamSettings,
        )
        encoder.encodeSerializableValue(PlayerSettingsSurrogate.serializer(), surrogate)
    }
}
