/*
 * Serializes PlayspaceConfig by copying its ten fields into a PlayspaceConfigSurrogate and
 * delegating to the surrogate's serializer, and decodes by the reverse copy.
 */
package com.quadator.connatixplayersdk.external

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object PlayspaceConfigSerializer : KSerializer<PlayspaceConfig> {
    /**
     * Reuses the surrogate's descriptor so that formats see the same field names for both types.
     */
    override val descriptor: SerialDescriptor =
        PlayspaceConfigSurrogate.serializer().descriptor

    /**
     * Fields are passed by position, so they must stay in the surrogate constructor's order;
     * swapping two arguments of the same type would still compile and silently exchange their
     * values.
     */
    override fun serialize(
        encoder: Encoder,
        value: PlayspaceConfig
    ) =
        PlayspaceConfigSurrogate(
            value.playerId,
            value.customerId,
            value.storyId,
            value._appSettings,
            value.settings,
            value.customParam1,
            value.customParam2,
            value.customParam3,
            value.customParam4,
            value.customParam5
        ).let {
            encoder.encodeSerializableValue(PlayspaceConfigSurrogate.serializer(), it)
        }

    override fun deserialize(decoder: Decoder): PlayspaceConfig =
        decoder.decodeSerializableValue(PlayspaceConfigSurrogate.serializer()).let {
            // Passes customParam4 and customParam5 explicitly, so PlayspaceConfig's null defaults
            // do not apply to decoded values.
            PlayspaceConfig(
                it.playerId,
                it.customerId,
                it.storyId,
                it._appSettings,
                it.settings,
                it.customParam1,
                it.customParam2,
                it.customParam3,
                it.customParam4,
                it.customParam5
            )
        }
}
