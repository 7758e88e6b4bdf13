/*
 * Pairs each logo placement with a distinct integer code.
 */
package com.quadator.connatixplayersdk.external

enum class LogoPosition(val value: Int) {
    NONE(0),
    CONTROL_BAR(1),
    BOTTOM_RIGHT(2),
    BOTTOM_LEFT(3),
    TOP_RIGHT(4),
    TOP_LEFT(5);

    companion object {
        /**
         * first throws NoSuchElementException when no entry matches, for example for code 6.
         */
        fun fromInt(value: Int): LogoPosition = values().first { it.value == value }
    }
}
