/*
 * Lists the supported video heights in pixels, keyed by their numeric value.
 */
package com.quadator.connatixplayersdk.external

enum class VideoQuality(val value : Int) {
    LOW_144P(144), LOW_240P(240), MEDIUM_360P(360), MEDIUM_480P(480), HIGH_720P(720), HIGH_1080P(1080);

    companion object {
        /**
         * Throws NoSuchElementException for any unlisted height, such as 500.
         */
        fun fromInt(value: Int) = values().first { it.value == value }
    }
}
