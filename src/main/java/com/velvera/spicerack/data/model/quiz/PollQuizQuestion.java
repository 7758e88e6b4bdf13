package com.velvera.spicerack.data.model.quiz;

import java.io.Serializable;

public final class PollQuizQuestion extends QuizQuestion<PollQuizQuestionAnswer> implements Serializable {

    /**
     * Returns the ID for the provided answer.
     *
     * @param answerIndex The 0-indexed answer display index.
     * @return The ID of the corresponding answer, or an empty string if the index is out of range.
     */
    public final String getAnswerId(int answerIndex) {
        // An empty answer list puts every index out of range, so an empty id also means there was
        // no answer to look up.
        if(answerIndex < 0 || answerIndex >= getAnswers().size()) {
            return "";
        }

        return getAnswers().get(answerIndex).getId();
    }
}
