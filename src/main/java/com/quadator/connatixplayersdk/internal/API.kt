/*
 * Builds protocol-relative script URLs for the two player kinds, with the customer and player ids
 * in the query string.
 */
package com.quadator.connatixplayersdk.internal

enum class API {
    ELEMENTS, PLAYSPACE;

    internal fun apiPath(customerId: String, playerId: String, useContentOnlyDomain: Boolean): String {
        // Only ELEMENTS changes with the flag, while PLAYSPACE gets the same URL either way.
        return if (useContentOnlyDomain) {
            when (this) {
                ELEMENTS -> "//cd.contentserver.example/player.omid.js?cid=$customerId&pid=$playerId"
                PLAYSPACE -> "//cd.videoplayer.example/videoplayer.playspace.omid.js?cid=$customerId&pid=$playerId"
            }
        } else {
            when (this) {
                ELEMENTS -> "//cd.videoplayer.example/videoplayer.player.omid.js?cid=$customerId&pid=$playerId"
                PLAYSPACE -> "//cd.videoplayer.example/videoplayer.playspace.omid.js?cid=$customerId&pid=$playerId"
            }
        }
    }
}
