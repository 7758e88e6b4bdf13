/*
 * Extends the quiz progress state with the checklist's selected-answer flags; the array is stored
 * by reference, is null until set, and is serialized along with the rest of the state.
 */
package com.velvera.spicerack.data.quiz;

import java.io.Serializable;

public final class ChecklistQuizQuestionState extends QuizQuestionState implements Serializable {

    public ChecklistQuizQuestionState(int numQuestions, int currentIndex) {
        super(numQuestions, currentIndex);
    }

    public ChecklistQuizQuestionState(int numQuestions) {
        this(numQuestions, 0);
    }

    public boolean[] getSelectedAnswers() {
        return selectedAnswers;
    }

    public void setSelectedAnswers(boolean[] selectedAnswers) {
        this.selectedAnswers = selectedAnswers;
    }

    private boolean[] selectedAnswers;
}
