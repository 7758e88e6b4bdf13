/*
 * Quiz answer model carrying an optional format string, null by default.
 */
package com.velvera.spicerack.data.model.quiz

data class TriviaReveal(
    val format: String? = null
) : QuizQuestionAnswer()
