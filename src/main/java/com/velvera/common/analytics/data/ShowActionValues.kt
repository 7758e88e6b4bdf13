/*
 * Target strings for actions that open a view, such as the store picker, comments or profiles.
 */
package com.velvera.common.analytics.data

object ShowActionValues {

    const val SELECT_STORE = "select_store"
    const val COMMENTS = "comments"
    const val USER_PROFILE = "user_profile"
    const val TASTY_PLUS = "tasty_plus"
    const val SIGN_IN = "sign_in"
    const val CREATOR_PROFILE = "creator_profile"
}
