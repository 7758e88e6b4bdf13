/*
 * Builds the JavaScript call strings for the page's window.player object, each ending in a
 * semicolon, which JSElementsAPI and JSPlayspaceAPI forward to. Nothing runs here, so callers must
 * evaluate the returned text.
 */
package com.quadator.connatixplayersdk.internal.jsapi

internal class JSBaseAPI {

    companion object {

        const val player = "window.player"

        fun play(): String {
            return "$player.play();"
        }

        fun pause(): String {
            return "$player.pause();"
        }

        fun setQuality(quality: Int): String {
            return "$player.setQuality($quality);"
        }

        fun getQuality():String {
            return "$player.getQuality();"
        }

        fun getVolume():String {
            return "$player.getVolume();"
        }

        /**
         * The Float goes in through Kotlin's toString, so 0.5f gives window.player.setVolume(0.5);
         */
        fun setVolume(volume: Float): String {
            return "$player.setVolume($volume);"
        }

        fun setPreRollBreak(seconds: Int): String {
            return "$player.setPreRollBreak($seconds);"
        }

        fun setPostRollBreak(seconds: Int): String {
            return "$player.setPostRollBreak($seconds);"
        }

        fun enableAdvertising():String {
            return "$player.enableAdvertising();"
        }

        fun disableAdvertising():String {
            return "$player.disableAdvertising();"
        }

        /**
         * macros is put in as it stands, with no quotes, so it must already be a valid JavaScript
         * expression such as an object literal.
         */
        fun setMacros(macros: String):String{
            return "$player.setMacros($macros);"
        }

        fun updateConnectionType(connectionType: Int):String{
            return "$player.updateConnectionType($connectionType);"
        }
    }
}
