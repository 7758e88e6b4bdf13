/*
 * Maps the player's default sound modes to integer codes.
 */
package com.quadator.connatixplayersdk.external

/**
 * The default sound mode.
 *
 */
enum class DefaultSoundMode constructor(val value: Int) {

    OFF(0),
    ON(1),
    ON_HOVER(2);

    companion object {
        /**
         * Any code other than 0, 1 or 2 makes first throw NoSuchElementException.
         */
        fun fromInt(value: Int): DefaultSoundMode = values().first { it.value == value }
    }
}
