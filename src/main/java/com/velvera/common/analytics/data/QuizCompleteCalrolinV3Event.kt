package com.velvera.common.analytics.data


/**
 * Builds an "app_quiz_complete" event with a new System.currentTimeMillis() result. It carries only
 * the action pair.
 */
class QuizCompleteCalrolinV3Event(
    val action_type: String,
    val action_value: String,
) : CalrolinV3Event(
    "app_quiz_complete",
    System.currentTimeMillis(),
)
