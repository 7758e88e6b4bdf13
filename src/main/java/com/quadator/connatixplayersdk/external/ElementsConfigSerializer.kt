/*
 * Converts ElementsConfig to and from serialized form by copying its thirteen values into or out
 * of an ElementsConfigSurrogate. The surrogate's generated serializer then does the actual
 * encoding and decoding, so the two classes must keep matching properties.
 */
package com.quadator.connatixplayersdk.external

import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object ElementsConfigSerializer : KSerializer<ElementsConfig> {
    /**
     * Reusing the surrogate's descriptor makes the declared schema identical to what is actually
     * encoded and decoded.
     */
    override val descriptor = ElementsConfigSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): ElementsConfig {
        val surrogate = decoder.decodeSerializableValue(ElementsConfigSurrogate.serializer())
        return with(surrogate) {
            // Arguments are positional, so adding or reordering a property in either class means
            // updating both lists in the same order.
            ElementsConfig(
                playerId,
                customerId,
                _appSettings,
                settings,
                mediaId,
                mediaIdList,
                useMediaIdListAsPlaylist,
                playlistId,
                customParam1,
                customParam2,
                customParam3,
                customParam4,
                customParam5
            )
        }
    }

    override fun serialize(encoder: Encoder, value: ElementsConfig) {
        with(value) {
            val surrogate = ElementsConfigSurrogate(
                playerId,
                customerId,
                _appSettings,
                settings,
                mediaId,
                mediaIdList,
                useMediaIdListAsPlaylist,
                playlistId,
                customParam1,
                customParam2,
                customParam3,
                customParam4,
                customParam5
            )
            encoder.encodeSerializableValue(ElementsConfigSurrogate.serializer(), surrogate)
        }
    }
}
