/*
 * Converts OutstreamSettings to and from a one-field form that holds the end-ad-break policy as an
 * integer. Both directions go through the generated serializer of OutstreamSettingsSurrogate. The
 * enum is mapped to its value when encoding and back through EndAdBreakPolicy.fromInt when
 * decoding.
 */
package com.quadator.connatixplayersdk.external

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object OutstreamSettingsSerializer : KSerializer<OutstreamSettings> {
    /**
     * Reusing the surrogate's descriptor makes the serial shape match the surrogate's single
     * integer field.
     */
    override val descriptor: SerialDescriptor = OutstreamSettingsSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): OutstreamSettings {
        val json = decoder.decodeSerializableValue(OutstreamSettingsSurrogate.serializer())
        return OutstreamSettings(EndAdBreakPolicy.fromInt(json.endAdBreakPolicy))
    }

    override fun serialize(encoder: Encoder, value: OutstreamSettings) {

        encoder.encodeSerializableValue(
            OutstreamSettingsSurrogate.serializer(),
            OutstreamSettingsSurrogate(value.endAdBreakPolicy.value)
        )
    }
}
