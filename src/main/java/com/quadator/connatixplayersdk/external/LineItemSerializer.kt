/*
 * Converts LineItem to and from its serialized form by way of LineItemSurrogate. Decoding reads a
 * surrogate and turns its numeric priority and slot codes into enums, and encoding reverses this.
 * All other fields are copied across by name.
 */
package com.quadator.connatixplayersdk.external

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object LineItemSerializer : KSerializer<LineItem> {
    /**
     * Reusing the surrogate's descriptor makes LineItem's serialized shape exactly that of
     * LineItemSurrogate.
     */
    override val descriptor: SerialDescriptor =
        LineItemSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): LineItem {
        val surrogate = decoder.decodeSerializableValue(
            LineItemSurrogate.serializer()
        )

        // A missing priority stays null. Otherwise it is converted with toInt() and handed to
        // Priority.fromInt.
        val priority = surrogate.priority?.let { priority ->
            Priority.fromInt(value = priority.toInt())
        }
        // Each code goes through ExcludedSlots.fromInt, so one unknown code such as 3 throws and
        // fails the whole decode. A null list stays null, and an empty list stays empty.
        val excludedSlots = surrogate.excludedSlots?.map {
            ExcludedSlots.fromInt(value = it)
        }

        return LineItem(
            id = surrogate.id,
            title = surrogate.title,
            cpm = surrogate.cpm,
            url = surrogate.url,
            priority = priority,
            contentRequestCap = surrogate.contentRequestCap,
            contentImpressionCap = surrogate.contentImpressionCap,
            ignoreFilledRequests = surrogate.ignoreFilledRequests,
            excludedSlots = excludedSlots,
            viewability = surrogate.viewability,
            sound = surrogate.sound,
            externalHlsFile = surrogate.externalHlsFile,
            externalMediaFile = surrogate.externalMediaFile
        )
    }

    override fun serialize(encoder: Encoder, value: LineItem) {
        // Writes the enums back as their codes; for example, listOf(PRE_ROLL, POST_ROLL) becomes
        // [0, 2].
        return encoder.encodeSerializableValue(
            serializer = LineItemSurrogate.serializer(),
            value = LineItemSurrogate(
                id = value.id,
                title = value.title,
                cpm = value.cpm,
                url = value.url,
                priority = value.priority?.value,
                contentRequestCap = value.contentRequestCap,
                contentImpressionCap = value.contentImpressionCap,
                ignoreFilledRequests = value.ignoreFilledRequests,
                excludedSlots = value.excludedSlots?.map { it.value },
                viewability = value.viewability,
                sound = value.sound,
                externalHlsFile = value.externalHlsFile,
                externalMediaFile = value.externalMediaFile
            )
        )
    }
}
