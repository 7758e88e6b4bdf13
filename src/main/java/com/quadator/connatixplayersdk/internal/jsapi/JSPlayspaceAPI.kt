/*
 * Builds JavaScript call strings for the Playspace player. It reuses JSBaseAPI for the calls both
 * players share and adds the layout, story and call-to-action calls aimed at window.player. The
 * methods only return text, and running it is up to the caller.
 */
package com.quadator.connatixplayersdk.internal.jsapi

internal class JSPlayspaceAPI {

    companion object {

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

        fun enableAdvertising():String{
            return JSBaseAPI.enableAdvertising()
        }

        fun disableAdvertising():String{
            return JSBaseAPI.disableAdvertising()
        }


        fun setMacros(macros: String): String {
            return JSBaseAPI.setMacros(macros)
        }

        fun getLayout():String{
            return "$player.getLayout();"
        }

        /**
         * layout is put in without quotes, so the caller passes a JavaScript expression, for
         * example a string that already has its quotes.
         */
        fun setLayout(layout: String): String{
            return "$player.setLayout($layout);"
        }

        fun getStoryId():String{
            return "$player.getStoryId();"
        }

        fun getStoryTimeline():String{
            return "$player.getStoryTimeline();"
        }

        fun getStoryMetadata():String{
            return "$player.getStoryMetadata();"

        }

        fun getStoryPosition():String{
            return "$player.getStoryPosition();"
        }

        fun setStoryPosition(storyPosition: Int):String{
            return "$player.setStoryPosition($storyPosition);"
        }

        /**
         * Unlike setLayout, this wraps text in single quotes, so (2, "Buy") gives
         * window.player.setCtaLabel(2, 'Buy');
         */
        fun setCtaLabel(position: Int, text: String):String{
            return "$player.setCtaLabel($position, '$text');"
        }


    }


}
