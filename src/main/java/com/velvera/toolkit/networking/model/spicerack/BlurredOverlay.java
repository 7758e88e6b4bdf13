package com.velvera.toolkit.networking.model.spicerack;

/**
 * The tap-to-reveal cover an image sub-buzz asks for; TapToRevealImageView shows one layout for each.
 */
public enum BlurredOverlay {
    GENERIC_REVEAL,
    GRAPHIC_IMAGE,
    SPOILER_ALERT
}
