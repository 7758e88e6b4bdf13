/*
 * Generic base for quiz content in a SubBuzz. It pairs a list of questions of type Q with a list
 * of results of type R, plus optional metadata, and subclasses fix Q and R for each kind of quiz.
 */
package com.velvera.spicerack.data.model.quiz;

import com.velvera.spicerack.data.model.SubBuzz;
import com.velvera.toolkit.validation.annotation.NotNullNotEmpty;

import java.io.Serializable;
import java.util.List;

/**
 * Q is bounded by the raw QuizQuestion type, so this class does not constrain the answer type of
 * its questions.
 */
public abstract class QuizSpice<Q extends QuizQuestion, R extends QuizResult> extends SubBuzz implements Serializable {
    @NotNullNotEmpty
    private List<Q> mQuizQuestions;
    @NotNullNotEmpty
    private List<R> mQuizResults;
    /**
     * Unlike the lists, the metadata carries no validation mark and stays null until set.
     */
    private QuizMetadata mQuizMetadata;

    public QuizMetadata getQuizMetadata() {
        return mQuizMetadata;
    }

    public void setQuizMetadata(QuizMetadata mQuizMetadata) {
        this.mQuizMetadata = mQuizMetadata;
    }

    /**
     * Returns the stored list itself, so changes a caller makes through it alter this object.
     */
    public List<R> getQuizResults() {
        return mQuizResults;
    }

    public void setQuizResults(List<R> quizResults) {
        this.mQuizResults = quizResults;
    }

    public List<Q> getQuizQuestions() {
        return mQuizQuestions;
    }

    public void setQuizQuestions(List<Q> quizQuestions) {
        this.mQuizQuestions = quizQuestions;
    }
}
