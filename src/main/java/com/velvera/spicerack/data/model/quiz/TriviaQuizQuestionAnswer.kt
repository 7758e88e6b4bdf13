/*
 * Quiz answer model adding a correct flag, false by default.
 */
package com.velvera.spicerack.data.model.quiz

data class TriviaQuizQuestionAnswer(
    var correct: Boolean = false
) : PersonalityQuizQuestionAnswer()
