/*
 * Maps story orientations to integer codes 0 to 2 and back.
 */
package com.quadator.connatixplayersdk.external

enum class StoryOrientation(private val value: Int) {
    MIXED(0),
    PORTRAIT(1),
    LANDSCAPE(2);

    fun getValue(): Int = value

    companion object {
        /**
         * Any other code makes first throw NoSuchElementException.
         */
        fun fromInt(value: Int): StoryOrientation = values().first { it.getValue() == value }
    }
}
