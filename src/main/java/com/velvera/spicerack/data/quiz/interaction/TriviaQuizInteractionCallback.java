package com.velvera.spicerack.data.quiz.interaction;

import androidx.annotation.NonNull;

/**
 * View-to-controller calls for a trivia question.
 */
public interface TriviaQuizInteractionCallback {

    /**
     * The controller supplies the correct option's index to the view.
     */
    int getCorrectIndex();

    /**
     * Callback from the view when someone has selected one of the options for the trivia question.
     *
     * @param selectedAnswerIndex the index of the option selected by the user
     */
    void onAnswerClicked(int selectedAnswerIndex);

    /**
     * Callback from the view when someone has finished text input
     * in an openEnded trivia question.
     *
     * @param isSkipped whether or not this answer was skipped by the user
     * @param userInputText input text to process
     */
    void onAnswerInput(boolean isSkipped, @NonNull String userInputText);

    /**
     * Callback from the view when someone is done with the trivia question without answering.
     */
    void onAnswerGiveUp();

}
