/*
 * Fullscreen-toggle callback whose exception handler only defers to the Fallible default.
 */
package com.quadator.connatixplayersdk.external

interface ToggleFullscreenListener: Fallible<ElementsAPIException> {

    override fun onException(exception: ElementsAPIException) {
        super.onException(exception)
    }
}
