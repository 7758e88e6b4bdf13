/*
 * Holds three display flags for poll results: vote counts show by default, while reordering and
 * hiding results stay off until set.
 */
package com.velvera.spicerack.data.model.quiz;

public final class PollQuizResult extends QuizResult {
    /**
     * This is the only flag here that defaults to true; the other two default to false.
     */
    private boolean displayVoteCount = true;
    private boolean reorderResults;
    private boolean hideResults;

    public final boolean getDisplayVoteCount() {
        return this.displayVoteCount;
    }

    public final void setDisplayVoteCount(boolean displayVoteCount) {
        this.displayVoteCount = displayVoteCount;
    }

    public final boolean getReorderResults() {
        return this.reorderResults;
    }

    public final void setReorderResults(boolean reorderResults) {
        this.reorderResults = reorderResults;
    }

    public final boolean getHideResults() {
        return this.hideResults;
    }

    public final void setHideResults(boolean hideResults) {
        this.hideResults = hideResults;
    }
}
