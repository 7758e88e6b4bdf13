package com.quadator.connatixplayersdk.external

/**
 * @suppress
 * A [GetStoryIdListener] is implemented if the caller wishes to get the story id
 * corresponding to the currently loaded story.
 */
interface GetStoryIdListener : Fallible<PlayspaceAPIException> {
    /**
     * This method gets called in case [getStoryId] has been successful and the
     * instance variable needed to be extracted has been extracted successfully
     * from the [com.quadator.connatixplayersdk.external.Playspace].
     */
    fun onResult(storyId: String)
}
