/*
 * Holds a score range for a checklist quiz result as two plain integers. Nothing ties start to
 * end, so callers must keep them in order themselves.
 */
package com.velvera.spicerack.data.model.quiz;

import java.io.Serializable;

public class CheckListQuizResult extends QuizResult implements Serializable {
    private int rangeStart;
    private int rangeEnd;

    /**
     * Delegates with 0 and 0, so a default instance has a range that starts and ends at zero.
     */
    public CheckListQuizResult () {
        this(0, 0);
    }

    public CheckListQuizResult (int rangeStart, int rangeEnd) {
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
    }

    public final int getRangeStart() {
        return this.rangeStart;
    }

    public final void setRangeStart(int rangeStart) {
        this.rangeStart = rangeStart;
    }

    public final int getRangeEnd() {
        return this.rangeEnd;
    }

    public final void setRangeEnd(int rangeEnd) {
        this.rangeEnd = rangeEnd;
    }
}
