package com.quadator.connatixplayersdk.external

/**
 * @suppress
 * A [GetVideoDurationListener] is implemented if the caller wishes to get the
 * duration of the currently loaded video, in seconds.
 */
interface GetVideoDurationListener : Fallible<ElementsAPIException> {
    /**
     * This method gets called in case [getVideoDuration] has been successful and
     * the instance variable needed to be extracted has been extracted successfully
     * from the Playspace Player.
     */
    fun onResult(videoDuration: Double)
}
