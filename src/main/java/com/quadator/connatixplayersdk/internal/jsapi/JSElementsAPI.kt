/*
 * Builds JavaScript snippets for the Elements player. Calls both players share are forwarded to
 * JSBaseAPI, which targets the same window.player, and the calls for qualities, video index,
 * position, duration and subtitles are built here from the local player constant. Each method only
 * returns text, and evaluating it in the web view is left to the caller.
 */
package com.quadator.connatixplayersdk.internal.jsapi

internal class JSElementsAPI {
    companion object {
        /**
         * Has the same value as JSBaseAPI.player, so the delegated snippets and the ones built
         * here address one object.
         */
        const val player = "window.player"

        fun play(): String {
            return JSBaseAPI.play()
        }

        fun pause(): String {
            return JSBaseAPI.pause()
        }

        fun setQuality(quality: Int): String {
            return JSBaseAPI.setQuality(quality)
        }

        fun getQuality():String {
            return JSBaseAPI.getQuality()
        }

        fun setVolume(volume: Float): String {
            return JSBaseAPI.setVolume(volume)
        }

        fun setPreRollBreak(seconds: Int): String {
            return JSBaseAPI.setPreRollBreak(seconds)
        }

        fun setPostRollBreak(seconds: Int): String {
            return JSBaseAPI.setPostRollBreak(seconds)
        }

        fun getAvailableQualities():String {
            return "$player.getAvailableQualities();"
        }

        fun setAutoQuality():String {
            return "$player.setAutoQuality();"
        }

        fun setVideoIndex(index: Int):String {
            return "$player.setVideoIndex($index);"
        }

        fun getVideoIndex():String {
            return "$player.getVideoIndex();"
        }

         fun getVideoDetails():String {
            return "$player.getVideoDetails();"
        }

        /**
         * The JavaScript method is spelled toggleFullscreen with a lowercase s, unlike this Kotlin
         * name.
         */
        fun toggleFullScreen():String {
            return "$player.toggleFullscreen();"
        }

        fun getVideoCurrentPosition():String {
            return "$player.getVideoCurrentPosition();"
        }

        fun getVideoDuration():String {
            return "$player.getVideoDuration();"
        }

        fun getSubtitles():String {
            return "$player.getSubtitles();"
        }

        /**
         * Kotlin prints a Boolean as true or false, which are also JavaScript literals, so
         * toggleSubtitles(false) gives window.player.toggleSubtitles(false);
         */
        fun toggleSubtitles(value: Boolean):String {
            val jsbool = value
            return "$player.toggleSubtitles($jsbool);"
        }

        /**
         * A null value gives a call with no argument. Otherwise the string is pasted in without
         * quotes, so a caller passing a string literal supplies the JavaScript quotes, as in
         * "'en'".
         */
        fun setSubtitle(value: String? = null):String {
            return when (value){
                    null -> "$player.setSubtitle();"
                    else -> "$player.setSubtitle(" + value +");"
                }

        }

        fun enableAdvertising():String {
            return JSBaseAPI.enableAdvertising()
        }

        fun disableAdvertising():String {
            return JSBaseAPI.disableAdvertising()
        }

        fun setMacros(macros: String): String {
            return JSBaseAPI.setMacros(macros)
        }


    }

}
