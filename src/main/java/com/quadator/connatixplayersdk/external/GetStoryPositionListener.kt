package com.quadator.connatixplayersdk.external

/**
 * @suppress
 * A [GetStoryPositionListener] is implemented if the caller wishes to get the int
 * representing the position of the currently loaded story.
 */
interface GetStoryPositionListener : Fallible<PlayspaceAPIException> {
    /**
     * This method gets called in case [getCurrentStoryPosition] has been successful
     * and the instance variable needed to be extracted has been extracted
     * successfully from the Playspace Player.
     */
    fun onResult(currentStoryPosition: Int)
}
