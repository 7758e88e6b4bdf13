package com.quadator.connatixplayersdk.internal.imasdk.models

// IMA Event types
internal enum class IMAPlayerAdEventType(val value: String) {
    // IMA player events
    REQUEST_AD("requestAd"),
    INIT_AD("initAd"),
    START_AD("startAd"),
    STOP_AD("stopAd"),
    RESIZE_AD("resizeAd"),
    PAUSE_AD("pauseAd"),
    RESUME_AD("resumeAd"),
    EXPAND_AD("expandAd"),
    COLLAPSE_AD("collapseAd"),
    SKIP_AD("skipAd"),
    SET_AD_VOLUME("setAdVolume"),
    DESTROY_AD("destroyAd");

    // Converts a raw or "IMA"-prefixed string value to its event type
    companion object {
        internal fun fromString(value: String): IMAPlayerAdEventType {
            // first throws NoSuchElementException when no entry's value equals the string exactly;
            // matching is case-sensitive.
            return values().first { it.value == value }
        }

        internal fun fromPrefixedRawValue(prefixedRawValue: String): IMAPlayerAdEventType {
            val playerAdEventTypePrefix = "IMA"
            // replace strips every "IMA" occurrence, not only a leading one; e.g. "IMAstartAd"
            // becomes "startAd".
            val rawValue = prefixedRawValue.replace(playerAdEventTypePrefix, "")
            return fromString(rawValue)
        }
    }

    // Returns the value of this event prefixed with "IMA"
    internal fun getPrefixedRawValue(): String {
        val playerAdEventTypePrefix = "IMA"
        // e.g. START_AD gives "IMAstartAd", which fromPrefixedRawValue maps back to START_AD.
        return playerAdEventTypePrefix + value
    }
}
