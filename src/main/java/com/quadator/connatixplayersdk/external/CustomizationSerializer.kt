/*
 * Converts Customization to and from a flat CustomizationSurrogate. Decoding reads a surrogate,
 * then turns its numeric logo position and orientation into enums before building the
 * Customization. Encoding does the reverse: it copies every field into a surrogate and turns the
 * enums back into numbers. Encoding also writes closeButtonState as closedButtonState, but
 * decoding never reads it back, so after a round trip it returns to 0.
 */
package com.quadator.connatixplayersdk.external

import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object CustomizationSerializer : KSerializer<Customization> {
    /**
     * Reusing the surrogate's descriptor means the declared schema matches the shape that encode
     * and decode actually write.
     */
    override val descriptor = CustomizationSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): Customization {
        val surrogate = decoder.decodeSerializableValue(CustomizationSurrogate.serializer())
        // A missing logo position stays null. Otherwise the value is converted with toInt() and
        // looked up through LogoPosition.fromInt.
        val logoPosition = surrogate.logoPosition?.let { LogoPosition.fromInt(it.toInt()) }
        val orientation = surrogate.orientation?.let { StoryOrientation.fromInt(it.toInt()) }
        return Customization(
            responsive = surrogate.responsive,
            ratioWidth = surrogate.ratioWidth,
            ratioHeight = surrogate.ratioHeight,
            fixedWidth = surrogate.fixedWidth,
            fixedHeight = surrogate.fixedHeight,
            showMuteWatermark = surrogate.showMuteWatermark,
            showExpandButton = surrogate.showExpandButton,
            closedCaptionDefault = surrogate.closedCaptionDefault,
            iconsColor = surrogate.iconsColor,
            accentColor = surrogate.accentColor,
            tooltipTextColor = surrogate.tooltipTextColor,
            tooltipBackgroundColor = surrogate.tooltipBackgroundColor,
            logoPosition = logoPosition,
            logoURL = surrogate.logoURL,
            orientation = orientation,
            enableNewUI = surrogate.enableNewUI
        )
    }

    /**
     * Enums turn back into numbers here: the logo position through its value property and the
     * orientation through getValue(). Null enums stay null.
     */
    override fun serialize(encoder: Encoder, value: Customization) =
        encoder.encodeSerializableValue(
            CustomizationSurrogate.serializer(),
            CustomizationSurrogate(
                responsive = value.responsive,
                ratioWidth = value.ratioWidth,
                ratioHeight = value.ratioHeight,
                fixedWidth = value.fixedWidth,
                fixedHeight = value.fixedHeight,
                showMuteWatermark = value.showMuteWatermark,
                showExpandButton = value.showExpandButton,
                closedCaptionDefault = value.closedCaptionDefault,
                closedButtonState = value.closeButtonState,
                iconsColor = value.iconsColor,
                accentColor = value.accentColor,
                tooltipTextColor = value.tooltipTextColor,
                tooltipBackgroundColor = value.tooltipBackgroundColor,
                logoPosition = value.logoPosition?.value,
                logoURL = value.logoURL,
                orientation = value.orientation?.getValue(),
                enableNewUI = value.enableNewUI
            )
        )
}
