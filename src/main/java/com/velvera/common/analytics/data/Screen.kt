/*
 * Shared record of the current and previous screen and section, where each setter moves the old
 * value into its previous field before storing the new one.
 */
package com.velvera.common.analytics.data

import lifecycle.ActivityCallbacksAdapter

object Screen {

    /**
     * Skipping equal values keeps a repeat call from overwriting previousScreen with the current
     * screen.
     */
    fun setScreenIfDifferent(screen: String) {
        if (currentScreen != screen) {
            currentScreen = screen
        }
    }

    var currentScreen: String? = null
        set(value) {
            previousScreen = field
            field = value
        }
    var previousScreen: String? = null
        private set

    var currentSection: ActivityCallbacksAdapter = ActivityCallbacksAdapter.NONE
        set(value) {
            previousSection = field
            field = value
        }
    var previousSection: ActivityCallbacksAdapter = ActivityCallbacksAdapter.NONE
        private set
}
