package com.quadator.connatixplayersdk.external

/**
 * @suppress
 * A [GetStoryTimelineListener] is implemented if the caller wishes to get the
 * current list of slide durations.
 */
interface GetStoryTimelineListener : Fallible<PlayspaceAPIException> {
    /**
     * This method gets called in case [getStoryTimeline] has been successful and
     * the instance variable needed to be extracted has been extracted successfully
     * from the Playspace Player.
     */
    fun onResult(storyTimeline: List<Int>)
}
