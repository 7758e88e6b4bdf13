package com.quadator.connatixplayersdk.external

/**
 * @suppress
 * A [GetVideoDetailsListener] is implemented if the caller wishes to get the
 * [VideoDescription] of the currently loaded video.
 */
interface GetVideoDetailsListener : Fallible<ElementsAPIException> {
    /**
     * This method gets called in case [getVideoDetails] has been successful and
     * the instance variable needed to be extracted has been extracted successfully
     * from the Playspace Player.
     */
    fun onResult(videoDetails: VideoDescription)
}
