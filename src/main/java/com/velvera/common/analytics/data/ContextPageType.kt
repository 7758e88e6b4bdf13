/*
 * Enumerates page types; AuthEvent and ContentActionCalrolinEvent send the constant's name, so
 * quiz_result becomes "quiz_result".
 */
package com.velvera.common.analytics.data

enum class ContextPageType {
    buzz,
    feed,
    video,
    user,
    recipe,
    compilation,
    list,
    landing,
    consent,
    search,
    auth,
    onboarding,
    chatbot,
    comments,
    game,
    quiz_result
}
