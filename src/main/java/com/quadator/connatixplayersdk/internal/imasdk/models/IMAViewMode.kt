/*
 * Maps the view-mode strings used on the JavaScript side to enum constants, and can be serialized
 * with kotlinx.serialization.
 */
package com.quadator.connatixplayersdk.internal.imasdk.models

import kotlinx.serialization.Serializable

@Serializable
internal enum class IMAViewMode(val value: String) {
    FULLSCREEN("fullscreen"),
    NORMAL("normal"),
    THUMBNAIL("thumbnail");

    // Converts a string value to its view mode
    companion object {

        /**
         * Searches the constants in order, and an unmatched string makes first throw
         * NoSuchElementException.
         */
        internal fun fromString(value: String): IMAViewMode {
            return values().first { it.value == value }
        }
    }
}
