package com.quadator.connatixplayersdk.external

/**
 * @suppress
 * A [GetVideoAvailableQualitiesListener] is implemented if the caller wishes to
 * get the current available [VideoQuality]s.
 */
interface GetVideoAvailableQualitiesListener :
    Fallible<ElementsAPIException> {
    /**
     * This method gets called in case [getVideoAvailableQualities] has been
     * successful and the instance variable needed to be extracted has been
     * extracted successfully from the Playspace Player.
     */
    fun onResult(videoAvailableQualities: List<VideoQuality>)
}
