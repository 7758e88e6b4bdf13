/*
 * Wraps one poll's answer-to-tally map and its source, and derives per-answer percentages from it.
 * Results are looked up by answer index turned into a string key.
 */
package com.velvera.toolkit.networking.model.spicerack;

import java.util.Map;

public final class PollResultItem {
    private final Map<String, Float> pollResultMap;
    private final String source;

    public PollResultItem(Map<String, Float> pollResultMap, String source) {
        this.pollResultMap = pollResultMap;
        this.source = source;
    }

    public final Map<String, Float> getPollResultMap() {
        return pollResultMap;
    }

    public final String getSource() {
        return source;
    }

    public final int getAnswersCount() {
        return this.pollResultMap.size();
    }

    // Never returns zero, so it can safely be used as a divisor
    public final float getTotalVoteCount() {
        float total = 0.0F;
        for (float q : pollResultMap.values()) {
            total += q;
        }
        // Example: {"0":3,"1":1} sums to 4; an empty or all-zero map gives 1.
        return total == 0.0F ? 1.0F : total;
    }

    public final float getResultForIndex(int index) {
        // Index 2 reads key "2"; an absent key counts as zero votes.
        Float value = this.pollResultMap.get(String.valueOf(index));
        return value == null ? 0.0F : value;
    }

    public final float getResultPercentageForIndex(int index) {
        float answer = this.getResultForIndex(index);
        float totalVoteCount = this.getTotalVoteCount();
        // With tallies 3 and 1, index 0 gives 3 / 4 * 100 = 75.
        float result = (answer / totalVoteCount) * 100;
        return result;
    }
}
