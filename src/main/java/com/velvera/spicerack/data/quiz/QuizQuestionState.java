package com.velvera.spicerack.data.quiz;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.TuplesKt;

import com.velvera.spicerack.experiment.MoreNativeQuizAdsABTest;


import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import logging.Logger2;

/**
 * Serializable quiz progress. The current index runs from 0 to questionCount, where questionCount
 * means finished. It also holds the map of ad slots.
 */
public class QuizQuestionState implements Serializable {

    public final int getCurrentIndex() {
        return this.currentIndex;
    }

    private void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public final int getQuestionCount() {
        return this.questionCount;
    }

    private void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public final boolean isFinished() {
        return this.currentIndex == this.questionCount;
    }

    /**
     * True only for a slot whose ad has not been marked shown.
     */
    public final boolean isOnInterstitialIndex() {
        return this.adIndexes.containsKey(this.currentIndex) && Boolean.TRUE.equals(this.adIndexes.get(currentIndex));
    }

    public QuizQuestionState(int numQuestions, int currentIndex) {
        if (numQuestions <= 0) {
            Logger2.error("numQuestions must be positive");
        } else if (this.currentIndex < 0 || this.currentIndex > numQuestions) {
            Logger2.error("currentIndex must be greater than 0 and less than numQuestions");
        } else {
            this.questionCount = numQuestions;
            this.currentIndex = currentIndex;
            // Ad slots are computed once, here, from the question count.
            adIndexes = calculateAdPlacement();
        }
    }

    public QuizQuestionState(int numQuestions) {
        this(numQuestions, 0);
    }

    public final int next() {
        if (currentIndex < questionCount) {
            currentIndex++;
        }
        return currentIndex;
    }

    /**
     * Only the index is rewound; ads already marked shown stay shown.
     */
    public final void reset() {
        this.currentIndex = 0;
    }

    public final int previous() {
        if (currentIndex > 0) {
            currentIndex--;
        }
        return this.currentIndex;
    }

    /**
     * Number of ads to request: one per slot with multiple ads, otherwise one ad for quizzes of
     * four or more questions.
     */
    public final int getAdCount() {
        if (MoreNativeQuizAdsABTest.showMultipleAds()) {
            return adIndexes.size();
        } else {
            return questionCount >= NO_AD_QUESTION_MAX ? 1 : 0;
        }
    }

    /**
     * Examples: 3 questions get no ads. 6 questions get one slot at index 3. With multiple ads, 12
     * questions get slots at 4 and 8.
     */
    private Map<Integer, Boolean> calculateAdPlacement() {
        if (MoreNativeQuizAdsABTest.showMultipleAds()) {
            if (questionCount < NO_AD_QUESTION_MAX) {
                // In quizzes with less than 4 questions, don't show any ads
                return new LinkedHashMap<>();
            } else if (questionCount < MORE_ADS_QUESTION_MIN) {
                // In quizzes with greater than that, show one ad
                int midPoint = questionCount/2;
                return MapsKt.mutableMapOf(TuplesKt.to(midPoint, true));
            } else {
                return calculateAdIndexesMap();
            }
        } else {
            if (questionCount < NO_AD_QUESTION_MAX) {
                // In quizzes with less than 4 questions, don't show any ads
                return new LinkedHashMap<>();
            } else {
                // In quizzes with greater than that, show one ad
                int midPoint = questionCount/2;
                return MapsKt.mutableMapOf(TuplesKt.to(midPoint, true));
            }
        }
    }

    private Map<Integer, Boolean> calculateAdIndexesMap() {
        Map<Integer, Boolean> adIndexesMap = new LinkedHashMap<Integer, Boolean>();
        // Slots fall every ADS_STEP_COUNT questions, never at 0 or at the finished index; 8
        // questions get only index 4.
        for (int i = ADS_STEP_COUNT; i < questionCount; i+=ADS_STEP_COUNT) {
            adIndexesMap.put(i, true);
        }
        return adIndexesMap;
    }

    /**
     * The entry is kept with false instead of removed, so getAdCount and convertAdCountToIndex
     * still count it.
     */
    public final void markAdShown() {
        if (adIndexes.containsKey(currentIndex)) {
            adIndexes.put(currentIndex, false);
        }
    }

    /**
     * With several slots this relies on them being spaced ADS_STEP_COUNT apart, so adCount 1 maps
     * to index 4. With none it returns -1, which is never at or ahead of currentIndex, so callers
     * drop the ad.
     */
    public final int convertAdCountToIndex(int adCount) {
        if (adIndexes.size() == 1) {
            // There's only 1 ad, return it's position
            return CollectionsKt.first(adIndexes.keySet());
        } else if (adIndexes.size() > 1) {
            // There are multiple ads, find the proper index
            return adCount * ADS_STEP_COUNT;
        } else {
            Logger2.error("Ad count " + adCount + " not found. No ad should be shown");
            return NO_AD_INDEX;
        }
    }

    public static final Companion Companion = new Companion();
    private static final int NO_AD_INDEX = -1;
    private static final int NO_AD_QUESTION_MAX = 4;
    private static final int MORE_ADS_QUESTION_MIN = 8;
    private static final int ADS_STEP_COUNT = 4;
    private int currentIndex;
    private int questionCount;

    // maps the index at which ads should be shown to whether they have been seen yet.
    // e.g. {4: true, 7: true, 9: true} would indicate three ads are present at index 4, 7, and 9 that
    // that have not been seen yet.
    private Map<Integer, Boolean> adIndexes = new LinkedHashMap<Integer, Boolean>();

    public static final class Companion {
        private Companion() {
        }

    }
}
