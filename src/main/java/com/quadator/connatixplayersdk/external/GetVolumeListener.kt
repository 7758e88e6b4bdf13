package com.quadator.connatixplayersdk.external

/**
 * @suppress
 * A [GetVolumeListener] is implemented if the caller wishes to get the current
 * volume of the video, as a number between 0.0 and 1.0 (with 0.0 being muted).
 */
interface GetVolumeListener : Fallible<BaseAPIException> {
    /**
     * This method gets called in case [getVolume] has been successful and the
     * instance variable needed to be extracted has been extracted successfully from
     * the Playspace Player.
     */
    fun onResult(volume: Float)
}
