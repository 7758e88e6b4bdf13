package com.velvera.spicerack.data.quiz.interaction;

/**
 * View-to-controller calls for a poll question.
 */
public interface PollQuizInteractionCallback {
    /**
     * Actions to perform when a poll option is selected
     *
     * @param index index of the option that the user tapped
     */
    void onPollOptionSelected(int index);
}
