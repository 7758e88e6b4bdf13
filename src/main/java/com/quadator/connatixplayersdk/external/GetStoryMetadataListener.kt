package com.quadator.connatixplayersdk.external

/**
 * @suppress
 * A [GetStoryMetadataListener] is implemented if the caller wishes to get the
 * current [StoryMetadata] corresponding to each slide of the currently loaded
 * story.
 */
interface GetStoryMetadataListener : Fallible<PlayspaceAPIException> {
    /**
     * This method gets called in case [getStoryMetadata] has been successful and
     * the instance variable needed to be extracted has been extracted successfully
     * from the [com.quadator.connatixplayersdk.external.Playspace].
     */
    fun onResult(storyMetadata: List<StoryMetadata>)
}
