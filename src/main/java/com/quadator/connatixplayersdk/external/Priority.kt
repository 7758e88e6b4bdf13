/*
 * Maps integer codes 0 to 3 to priorities; fromInt throws NoSuchElementException otherwise.
 */
package com.quadator.connatixplayersdk.external

enum class Priority(val value: Int) {
    HOUSE(0), DEFAULT(1), PREFERRED(2), TOP(3);

    companion object {
        fun fromInt(value: Int) = values().first { it.value == value }
    }
}
