/*
 * Subunit type strings, such as quiz question and subbuzz.
 */
package com.velvera.common.analytics.data

object SubunitType {
    const val QUIZ_QUESTION = "quiz_question"
    const val SUB_BUZZ = "subbuzz"
    const val PACKAGE = "package"
    const val COMPONENT = "component"
}
