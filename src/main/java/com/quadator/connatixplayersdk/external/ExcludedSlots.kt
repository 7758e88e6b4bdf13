/*
 * Names ad slots by integer code, 0 for pre-roll through 2 for post-roll. fromInt throws
 * NoSuchElementException for any other code.
 */
package com.quadator.connatixplayersdk.external

enum class ExcludedSlots(val value: Int) {
    PRE_ROLL(value = 0),
    MID_ROLL(value = 1),
    POST_ROLL(value = 2);

    companion object {
        fun fromInt(
            value: Int
        ): ExcludedSlots = values().first {
            it.value == value
        }
    }
}
