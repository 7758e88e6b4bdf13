package com.velvera.spicerack.data.model.quiz;

import java.io.Serializable;

public class TriviaQuizResult extends QuizResult implements Serializable {

    /**
     * The string explaining sentence for the result
     */
    private String resultSentence;

    /**
     * The count of correctly answered questions
     */
    private int correctAnswers;

    /**
     * The total count of questions that were answered
     */
    private int totalAnswers;

    /**
     * Start of the range for a score.
     */
    private int rangeStart;

    /**
     * End of the range for a score.
     */
    private int rangeEnd;

    public TriviaQuizResult () {
        this(0, 0);
    }

    /**
     * The sentence starts as "" rather than null, and both counts start at zero. The range bounds
     * are stored as given, with no ordering check.
     */
    public TriviaQuizResult (int rangeStart, int rangeEnd) {
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        this.resultSentence = "";
    }

    /**
     * Returns the explaining sentence for the result
     */
    public final String getResultSentence() {
        return this.resultSentence;
    }

    /**
     * Sets the explaining sentence for the result.
     *
     * @param resultSentence The explaining sentence for the result
     */
    public final void setResultSentence(String resultSentence) {
        // Accepts null, which replaces the empty default.
        this.resultSentence = resultSentence;
    }

    /**
     * Returns the count of correctly answered questions
     */
    public final int getCorrectAnswers() {
        return this.correctAnswers;
    }

    /**
     * Sets the count of correctly answered questions.
     *
     * @param correctAnswers The count of correctly answered questions
     */
    public final void setCorrectAnswers(int correctAnswers) {
        // Stored unchecked. Nothing here keeps correctAnswers non-negative or at most
        // totalAnswers.
        this.correctAnswers = correctAnswers;
    }

    /**
     * Returns the total count of questions that were answered
     */
    public final int getTotalAnswers() {
        return this.totalAnswers;
    }

    /**
     * Sets the total count of questions that were answered.
     *
     * @param totalAnswers The total count of questions that were answered.
     */
    public final void setTotalAnswers(int totalAnswers) {
        // Zero until set. A caller dividing correctAnswers by this value has to handle zero
        // itself.
        this.totalAnswers = totalAnswers;
    }

    /**
     * Returns the range start for the filtering of a result from the total correct answers
     */
    public final int getRangeStart() {
        // This class neither defines whether the bounds are inclusive nor compares them with
        // correctAnswers.
        return this.rangeStart;
    }

    /**
     * Sets the range start for the filtering of a result from the total correct answers.
     *
     * @param rangeStart The range start for the filtering of a result from the total correct answers
     */
    public final void setRangeStart(int rangeStart) {
        this.rangeStart = rangeStart;
    }

    /**
     * Returns the range end for the filtering of a result from the total correct answers
     */
    public final int getRangeEnd() {
        return this.rangeEnd;
    }

    /**
     * Sets the range end for the filtering of a result from the total correct answers.
     *
     * @param rangeEnd The range end for the filtering of a result from the total correct answers
     */
    public final void setRangeEnd(int rangeEnd) {
        this.rangeEnd = rangeEnd;
    }

}
