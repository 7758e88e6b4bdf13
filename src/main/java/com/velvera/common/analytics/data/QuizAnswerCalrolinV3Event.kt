package com.velvera.common.analytics.data


/**
 * Builds an "app_quiz_answer" event with a new System.currentTimeMillis() result. The subunit
 * fields default to empty strings.
 */
class QuizAnswerCalrolinV3Event(
    val unit_type: String,
    val unit_name: String,
    val subunit_type: String = "",
    val subunit_name: String = "",
    val item_type: String,
    val item_name: String,
    val action_type: String,
    val action_value: String,
) : CalrolinV3Event(
    "app_quiz_answer",
    System.currentTimeMillis(),
)
