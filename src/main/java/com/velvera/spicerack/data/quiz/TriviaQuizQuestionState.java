/*
 * Per-question view state for a trivia question, adding to QuizQuestionState the user's chosen
 * answer and whether a forfeit button is shown. The selected index is a boxed Integer, so null
 * means no answer has been chosen yet; the forfeit flag starts as false.
 */
package com.velvera.spicerack.data.quiz;

import java.io.Serializable;

/**
 * State information for a trivia quiz question.
 */
public final class TriviaQuizQuestionState extends QuizQuestionState implements Serializable {

    private Integer selectedAnswerIndex;
    private boolean showForfeitButton;

    public TriviaQuizQuestionState(int numberOfAnswers, int yesTextIndex) {
        super(numberOfAnswers, yesTextIndex);
    }

    public final Integer getSelectedAnswerIndex() {
        return selectedAnswerIndex;
    }

    public final void setSelectedAnswerIndex(Integer selectedAnswerIndex) {
        this.selectedAnswerIndex = selectedAnswerIndex;
    }

    @SuppressWarnings("UnusedDeclaration")
    public final boolean getShowForfeitButton() {
        return showForfeitButton;
    }

    public final void setShowForfeitButton(boolean showForfeitButton) {
        this.showForfeitButton = showForfeitButton;
    }

}
