/*
 * Action strings for reaction events, such as thumbs up, love and bookmark.
 */
package com.velvera.common.analytics.data

object ReactActionValues {

    const val THUMBS_UP = "thumbs_up"
    const val FLAG = "flag"
    const val LOVE = "love"
    const val BOOKMARK = "bookmark"
    const val THUMBS_DOWN = "thumbs_down"
}
