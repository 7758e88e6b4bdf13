package com.quadator.connatixplayersdk.external

/**
 * @suppress
 * A [GetVideoIndexListener] is implemented if the caller wishes to get the index
 * of the currently loaded video.
 */
interface GetVideoIndexListener : Fallible<ElementsAPIException> {
    /**
     * This method gets called in case [getVideoIndex] has been successful and the
     * instance variable needed to be extracted has been extracted successfully
     * from the Playspace Player.
     */
    fun onResult(index: Int)
}
