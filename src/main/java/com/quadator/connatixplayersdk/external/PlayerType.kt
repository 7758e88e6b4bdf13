/*
 * Lists the player kinds, each mapped to a string prefix. The prefix for ELEMENTS depends on
 * useContentOnlyDomain, while PLAYSPACE gets the same prefix either way.
 */
package com.quadator.connatixplayersdk.external

enum class PlayerType {
    ELEMENTS,
    PLAYSPACE;

    internal fun prefix(useContentOnlyDomain: Boolean): String {
        return if (useContentOnlyDomain) {
            when (this) {
                ELEMENTS -> "cnxel"
                PLAYSPACE -> "cnxps"
            }
        } else {
            when (this) {
                ELEMENTS -> "cnx"
                PLAYSPACE -> "cnxps"
            }
        }
    }
}
