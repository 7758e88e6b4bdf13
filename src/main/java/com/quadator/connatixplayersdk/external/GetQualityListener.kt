package com.quadator.connatixplayersdk.external

/**
 * @suppress
 * A [GetQualityListener] is implemented if the caller wishes to get the current
 * [VideoQuality].
 */
interface GetQualityListener : Fallible<BaseAPIException> {
    /**
     * This method gets called in case [getQuality] has been successful and the
     * instance variable needed to be extracted has been extracted successfully
     * from the Playspace Player.
     */
    fun onResult(videoQuality: VideoQuality)
}
