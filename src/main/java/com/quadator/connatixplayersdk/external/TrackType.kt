/*
 * Kinds of subtitle track with their integer codes.
 */
package com.quadator.connatixplayersdk.external

enum class TrackType(val value: Int) {
    MANUAL_SUBTITLE(0),
    AUTO_GENERATED_SUBTITLE(1),
    CLOSED_CAPTIONS(2);

    companion object {
        /**
         * Throws NoSuchElementException for codes outside 0 to 2.
         */
        fun fromInt(value: Int): TrackType = values().first { it.value == value }
    }
}
