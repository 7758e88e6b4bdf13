package com.velvera.android.analytics.calrolin.data

/**
 * Only a namespace for the nested types; it holds no state of its own.
 */
class CalrolinProperties {

    /*
        When making a calrolin event, some of the fields do not apply to every event type.
        It is ok to include them, but they will just be dropped from the payload when the data
        gets sent to calrolin
     */

    enum class Orientation {
        /**
         * Lowercase entry names make name return lowercase text.
         */
        landscape,
        portrait
    }

    /* client_id is defined in CommonMetadataProperties */

    /* screen ids */
    enum class Screen(val value: String) {
        /**
         * List and Show both start with "/list/", so a prefix check for List also matches Show.
         * Login and Explore have no trailing slash.
         */
        List("/list/"),
        Post("/post/"),
        Show("/list/show/"),
        Login("/login"),
        Explore("/list/explore")
    }

    /* UiItemLocation strings identify the top level module an item belongs to */
    object UiItemLocation {
        const val feed: String = "feed"
        const val bpage: String = "bpage"
        const val search_screen: String = "search_screen"
        /**
         * The value is "shows_list", not the constant's name.
         */
        const val show_list: String = "shows_list"

        const val user_page: String = "user_page"
        const val login: String = "login"
        const val tab_nav: String = "tab_nav"
        const val nav_drawer: String = "nav_drawer"
        const val news_footer: String = "news_footer"

        const val header: String = "header"

        const val native_quiz_header: String = "native_quiz_header"
    }

    object ViewState {
        const val FULLY_NATIVE = "fully_native"
        const val PARTIALLY_NATIVE = "partially_native"
        const val FALLBACK = "fallback"
    }
}
