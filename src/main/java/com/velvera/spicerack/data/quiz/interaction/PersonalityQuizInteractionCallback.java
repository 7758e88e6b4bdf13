package com.velvera.spicerack.data.quiz.interaction;

/**
 * View-to-controller calls for a personality question.
 */
public interface PersonalityQuizInteractionCallback {
    /**
     * User has clicked an answer to the quiz
     * @param index index of the answer
     */
    void onAnswerClicked(int index);
}
