/*
 * Holds the ScreenType enum and has no members of its own, so it serves only as a namespace.
 */
package com.velvera.common.analytics.data

class CalrolinProperties {

    /**
     * ScreenViewCalrolinEvent takes one of these as screen_type, and their lowercase names keep
     * the spelling shown.
     */
    enum class ScreenType {
        compilation,
        dialog,
        feed,
        login,
        onboarding,
        online_grocery,
        prep_step,
        recipe,
        settings,
        store_picker,
        show,
        show_icon,
        back,
        nav_drawer,
        search,
        bookmarks,
        recently_viewed,
        add_yours,
        comment,
        profile,
        bpage,
        media_viewer,
        buzzfeed_sign_up_button,
        buzzfeed_log_in_button,
        quiz,
    }
}
