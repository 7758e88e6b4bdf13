/*
 * Adds one integer to a quiz answer that places the answer in a personality group; the index is
 * zero unless one is given.
 */
package com.velvera.spicerack.data.model.quiz;

import java.io.Serializable;

public class PersonalityQuizQuestionAnswer extends QuizQuestionAnswer implements Serializable {

    /**
     * internal point value to indicate personality group
     */
    private int personalityIndex;

    public PersonalityQuizQuestionAnswer () {
        this(0);
    }

    /**
     * The argument is stored as the personality index, even though it is named pointValue.
     */
    public PersonalityQuizQuestionAnswer (int pointValue) {
        this.personalityIndex = pointValue;
    }

    public final int getPersonalityIndex() {
        return this.personalityIndex;
    }

    public final void setPersonalityIndex(int personalityIndex) {
        this.personalityIndex = personalityIndex;
    }
}
