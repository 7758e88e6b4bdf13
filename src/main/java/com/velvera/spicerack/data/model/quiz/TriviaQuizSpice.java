/*
 * Specializes the quiz container for trivia questions and score-range results. It adds one flag
 * that controls whether a question locks once answered.
 */
package com.velvera.spicerack.data.model.quiz;

import java.io.Serializable;

public final class TriviaQuizSpice extends QuizSpice<TriviaQuizQuestion, TriviaQuizResult> implements Serializable {

    private boolean lockQuestionOnAnswer;

    /**
     * With no arguments, the flag is true, so questions lock by default; pass false to turn
     * locking off.
     */
    public TriviaQuizSpice() {
        this(true);
    }

    public TriviaQuizSpice(boolean lockQuestionOnAnswer) {
        this.lockQuestionOnAnswer = lockQuestionOnAnswer;
    }

    public final boolean getLockQuestionOnAnswer() {
        return this.lockQuestionOnAnswer;
    }

    public final void setLockQuestionOnAnswer(boolean lockQuestionOnAnswer) {
        this.lockQuestionOnAnswer = lockQuestionOnAnswer;
    }
}
