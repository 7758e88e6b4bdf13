package com.velvera.spicerack.data.constant;

/**
 * How a spice-rack page can be shown: all native cards, native with some web embeds, or the web
 * fallback page.
 */
public enum SpicyViewState {
    NATIVE,
    PARTIALLY_NATIVE,
    FALLBACK
}
