/*
 * Maps each network connection kind to a fixed integer code, and maps a code back to its kind.
 */
package com.quadator.connatixplayersdk.internal.models

internal enum class ConnectionType(val value: Int) {
    UNKNOWN(0),
    ETHERNET(1),
    WIFI(2),
    CELLULAR_UNKNOWN(3),
    CELLULAR_2G(4),
    CELLULAR_3G(5),
    CELLULAR_4G(6),
    CELLULAR_5G(7);

    companion object {
        /**
         * Searches the entries in order, so an unmatched code such as 8 throws
         * NoSuchElementException from first.
         */
        internal fun fromInt(value: Int): ConnectionType {
            return ConnectionType.values().first {
                it.value == value
            }
        }
    }
}
