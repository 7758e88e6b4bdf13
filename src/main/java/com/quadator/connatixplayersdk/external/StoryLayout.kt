/*
 * Maps layout codes 0 and 1; getLayout reports any other code as GetLayoutCastError.
 */
package com.quadator.connatixplayersdk.external

enum class StoryLayout(val value: Int) {
    PORTRAIT(0), LANDSCAPE(1);

    companion object {
        fun fromInt(value: Int) = values().first { it.value == value }
    }
}
