/*
 * Pairs each mode with a distinct integer code.
 */
package com.quadator.connatixplayersdk.external

enum class NextVideoMode(val value: Int) {
    LOOP(0),
    NEXT(1),
    STOP(2);

    companion object {
        /**
         * Throws NoSuchElementException for an unmatched code such as 3.
         */
        fun fromInt(value: Int): NextVideoMode = values().first { it.value == value }
    }
}
