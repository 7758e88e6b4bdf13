/*
 * Converts between Advertising and AdvertisingSurrogate so that the surrogate's serializer does
 * the real encoding; deserialize decodes a surrogate and copies its nine fields into an
 * Advertising, and serialize copies them back before encoding.
 */
package com.quadator.connatixplayersdk.external

import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

// Serializes Advertising through its surrogate representation
internal object AdvertisingSerializer : KSerializer<Advertising> {
    /**
     * Reusing the surrogate's descriptor keeps the declared schema the same as what the encode and
     * decode calls below read and write.
     */
    override val descriptor = AdvertisingSurrogate.serializer().descriptor
    override fun deserialize(decoder: Decoder): Advertising {
        val surrogate = decoder.decodeSerializableValue(AdvertisingSurrogate.serializer())
        // Fields are passed by position, so adding, removing or reordering an Advertising property
        // needs the same change here and in serialize.
        return Advertising(surrogate.lineItems,
            surrogate.blockConnatixDemand,
            surrogate.timeBetweenAds,
            surrogate.macros,
            surrogate.preRollBreak,
            surrogate.postRollBreak,
            surrogate.maxNumberOfMidRolls,
            surrogate.slidesBeforeFirstAd,
            surrogate.slidesBetweenAds)
    }

    override fun serialize(encoder: Encoder, value: Advertising) {
        val surrogate = AdvertisingSurrogate(value.lineItems,
            value.blockConnatixDemand,
            value.timeBetweenAds,
            value.macros,
            value.preRollBreak,
            value.postRollBreak,
            value.maxNumberOfMidRolls,
            value.slidesBeforeFirstAd,
            value.slidesBetweenAds)
        encoder.encodeSerializableValue(AdvertisingSurrogate.serializer(), surrogate)
    }
}
