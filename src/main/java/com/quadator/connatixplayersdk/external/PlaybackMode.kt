/*
 * Playback modes, each tied to an integer code from 0 to 2.
 */
package com.quadator.connatixplayersdk.external

enum class PlaybackMode(val value: Int) {
    AUTO_PLAY(0),
    SCROLL_TO_PLAY(1),
    CLICK_TO_PLAY(2);
    companion object {
        /**
         * An unknown code such as 3 makes first throw NoSuchElementException.
         */
        fun fromInt(value: Int) = values().first { it.value == value }
    }
}
