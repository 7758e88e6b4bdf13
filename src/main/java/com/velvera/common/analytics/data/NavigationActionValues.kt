/*
 * String constants for navigation action values; EDIT_PROFILE's value is just "edit", not its
 * constant name.
 */
package com.velvera.common.analytics.data

object NavigationActionValues {
    const val ASYNC_INVITE = "async_invite"
    const val BACK = "back"
    const val BEGIN_QUIZ = "begin_quiz"
    const val COMMENTS = "comments"
    const val EDIT_PROFILE = "edit"
    const val LOGIN = "login"
    const val PREVIOUS_QUESTION = "previous_question"
    const val PROFILE = "profile"
}
