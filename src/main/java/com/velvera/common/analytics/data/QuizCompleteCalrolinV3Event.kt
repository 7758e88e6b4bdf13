package com.velvera.common.analytics.data

import com.google.android.gms.internal.measurement.e0_2

/**
 * Builds an "app_quiz_complete" event with a new e0_2.d() result. It carries only
 * the action pair.
 */
class QuizCompleteCalrolinV3Event(
    val action_type: String,
    val action_value: String,
) : CalrolinV3Event(
    "app_quiz_complete",
    e0_2.d(),
)
