package com.quadator.connatixplayersdk.external

/**
 * @suppress
 * A [GetVideoCurrentPositionListener] is implemented if the caller wishes to get
 * the current position of the currently loaded video, in seconds.
 */
interface GetVideoCurrentPositionListener :
    Fallible<ElementsAPIException> {
    /**
     * This method gets called in case [getVideoCurrentPosition] has been successful
     * and the instance variable needed to be extracted has been extracted
     * successfully from the Playspace Player.
     */
    fun onResult(videoCurrentPosition: Double)
}
