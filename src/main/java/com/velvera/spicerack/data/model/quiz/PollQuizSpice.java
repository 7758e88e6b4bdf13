/*
 * Models one poll within a SubBuzz. It holds the question with its answers, the appearance
 * settings and a closed flag. Once savePollResultItem is called, it also holds the vote result and
 * the display index of the chosen answer. The no-argument constructor builds an open poll with
 * fresh, empty question and settings objects. Callers should test hasPollResultItem before calling
 * getPollResultItem, which throws when no item was saved.
 */
package com.velvera.spicerack.data.model.quiz;

import com.velvera.spicerack.data.model.SubBuzz;
import com.velvera.toolkit.networking.model.spicerack.PollResultItem;

import java.io.Serializable;

public final class PollQuizSpice extends SubBuzz implements Serializable {

    private boolean isClosedPoll;
    /**
     * Contains the header, image, text, and answers for the poll.
     */
    private PollQuizQuestion quizQuestion;
    /**
     * Contains the configuration values for the poll's appearance.
     */
    private PollQuizResult quizResults;
    /**
     * Stores the result data from a poll vote.
     */
    private PollResultItem pollResultItem;

    /**
     * The index of the answer saved with the poll result item (zero when none was saved).
     */
    private Integer answerIndex;

    public PollQuizSpice () {
        this(false, new PollQuizQuestion(), new PollQuizResult());
    }

    public PollQuizSpice (boolean isClosedPoll,
                          PollQuizQuestion quizQuestion,
                          PollQuizResult quizResults) {
        this.isClosedPoll = isClosedPoll;
        this.quizQuestion = quizQuestion;
        this.quizResults = quizResults;
    }

    public final boolean isClosedPoll() {
        return this.isClosedPoll;
    }

    public final void setClosedPoll(boolean isClosedPoll) {
        this.isClosedPoll = isClosedPoll;
    }

    public final PollQuizQuestion getQuizQuestion() {
        return this.quizQuestion;
    }

    public final void setQuizQuestion(PollQuizQuestion quizQuestion) {
        this.quizQuestion = quizQuestion;
    }

    public final PollQuizResult getQuizResults() {
        return this.quizResults;
    }

    public final void setQuizResults(PollQuizResult quizResults) {
        this.quizResults = quizResults;
    }

    /**
     * Stores both values in one call so the item and its index stay paired, and a later call
     * replaces both. The int is boxed, so answerIndex is non-null after the first save even when
     * the item passed is null.
     */
    public final void savePollResultItem(PollResultItem pollResultItem, int displayIndex) {
        this.pollResultItem = pollResultItem;
        this.answerIndex = displayIndex;
    }

    public final boolean hasPollResultItem() {
        return this.pollResultItem != null;
    }

    public final PollResultItem getPollResultItem() {
        PollResultItem item = this.pollResultItem;
        if (item == null) {
            throw new NullPointerException();
        }
        return item;
    }

    public final int getAnswerIndex() {
        Integer index = this.answerIndex;
        // An unsaved index reads as 0, the same as a saved index of 0, so use hasPollResultItem to
        // tell the two cases apart.
        return index != null ? index : 0;
    }
}
