package com.quadator.connatixplayersdk.external

/**
 * @suppress
 * A [GetSubtitlesListener] is implemented if the caller wishes to get the current
 * available [Track]s of the currently loaded video.
 */
interface GetSubtitlesListener : Fallible<ElementsAPIException> {
    /**
     * This method gets called in case [getSubtitles] has been successful and the
     * instance variable needed to be extracted has been extracted successfully
     * from the Playspace Player.
     */
    fun onResult(tracks: List<Track>)
}
