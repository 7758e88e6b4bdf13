/*
 * Serializes Track through TrackSurrogate so the type travels as its integer code, e.g.
 * CLOSED_CAPTIONS as 2; other fields copy across unchanged, and the descriptor is the surrogate's.
 */
package com.quadator.connatixplayersdk.external

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object TrackSerializer: KSerializer<Track> {
    override val descriptor: SerialDescriptor = TrackSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): Track {
        val surrogate = decoder.decodeSerializableValue(TrackSurrogate.serializer())
        // A null type stays null; an unknown code makes fromInt throw.
        val type = surrogate.type?.let { TrackType.fromInt(it) }
        return Track(surrogate.file, type, surrogate.code, surrogate.title)
    }

    override fun serialize(encoder: Encoder, value: Track) {
        val surrogate = TrackSurrogate(value.file, value.type?.value, value.code, value.title)
        encoder.encodeSerializableValue(TrackSurrogate.serializer(), surrogate)
    }
}
