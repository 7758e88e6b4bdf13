/*
 * Holds shared names for the JavaScript bridge: the interface name, object paths and event names.
 */
package com.quadator.connatixplayersdk.internal

class Constants
{
    companion object
    {
        internal const val androidSDKInterface = "androidSDKInterface"

        internal const val jsPlayer = "window.player"
        // Built at compile time from jsPlayer, so it reads
        // window.player._internals.externalAdService.
        internal const val externalAdService = "$jsPlayer._internals.externalAdService"

        internal const val playerLoadedEventName = "playerLoaded"
        internal const val playerRenderedEventName = "playerRendered"
    }
}
