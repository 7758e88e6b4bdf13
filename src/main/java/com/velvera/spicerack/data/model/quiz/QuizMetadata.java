/*
 * Carries three quiz strings, a result verb, a result subject and a button text, through plain
 * getters and setters.
 */
package com.velvera.spicerack.data.model.quiz;

import com.velvera.toolkit.validation.annotation.NotNullNotEmpty;

import java.io.Serializable;

/**
 * Contains metadata and strings used by quizzes.
 */
public class QuizMetadata implements Serializable {

    @NotNullNotEmpty
    String mResultVerb;

    @NotNullNotEmpty
    String mResultSubject;

    @NotNullNotEmpty
    String mResultButtonText;

    public String getResultVerb() {
        return mResultVerb;
    }

    public void setResultVerb(String resultVerb) {
        this.mResultVerb = resultVerb;
    }

    public String getResultSubject() {
        return mResultSubject;
    }

    public void setResultSubject(String resultSubject) {
        this.mResultSubject = resultSubject;
    }

    public String getResultButtonText() {
        return mResultButtonText;
    }

    public void setResultButtonText(String resultButtonText) {
        this.mResultButtonText = resultButtonText;
    }

}
