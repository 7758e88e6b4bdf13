/*
 * Holds optional player sizing, color, logo and orientation settings. Every constructor field is
 * nullable, and it is serialized through CustomizationSerializer.
 */
package com.quadator.connatixplayersdk.external

import kotlinx.serialization.Serializable

@Serializable(with = CustomizationSerializer::class)
data class Customization(
    val responsive: Boolean?,
    val ratioWidth: Int?,
    val ratioHeight: Int?,
    val fixedWidth: Int?,
    val fixedHeight: Int?,
    val showMuteWatermark: Boolean?,
    val showExpandButton: Boolean?,
    val closedCaptionDefault: Boolean?,
    val iconsColor: String?,
    val accentColor: String?,
    val tooltipTextColor: String?,
    val tooltipBackgroundColor: String?,
    val logoPosition: LogoPosition?,
    val logoURL: String?,
    val orientation: StoryOrientation?,
    val enableNewUI: Boolean? = null
) {
    /**
     * Only this class can set this, and it is not a constructor parameter, so equals, copy and
     * toString ignore it. The serializer still writes it out.
     */
    var closeButtonState: Int = 0
        private set

    companion object
}
