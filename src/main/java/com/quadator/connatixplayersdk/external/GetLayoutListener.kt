package com.quadator.connatixplayersdk.external

/**
 * @suppress
 * A [GetLayoutListener] is implemented if the caller wishes to get the current
 * [StoryLayout].
 */
interface GetLayoutListener : Fallible<PlayspaceAPIException> {
    /**
     * This method gets called in case [getLayout] has been successful and the
     * instance variable needed to be extracted has been extracted successfully
     * from the Playspace Player.
     */
    fun onResult(layout: StoryLayout)
}
