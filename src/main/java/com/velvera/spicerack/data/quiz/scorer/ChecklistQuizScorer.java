/*
 * Scores one checklist question: each answer can be toggled on or off, and the fraction checked
 * picks one of the supplied results by its numeric range. recordAnswer updates a flag array sized
 * from the question's answers at construction, and calculateResult, getSelectedCount and
 * getAllSelectedAnswers all read that same array.
 */
package com.velvera.spicerack.data.quiz.scorer;

import androidx.annotation.NonNull;

import com.velvera.spicerack.data.model.quiz.CheckListQuizResult;
import com.velvera.spicerack.data.model.quiz.QuizQuestion;
import com.velvera.spicerack.data.model.quiz.QuizQuestionAnswer;
import com.velvera.spicerack.data.model.quiz.QuizResult;
import com.velvera.toolkit.util.NumberParser;

import timber.log.Timber;

import java.io.Serializable;
import java.util.List;

public final class ChecklistQuizScorer implements Serializable {

    @NonNull
    private final List<CheckListQuizResult> results;
    @NonNull
    private final QuizQuestion<?> quizQuestion;
    @NonNull
    private final boolean[] selectedAnswers;

    public ChecklistQuizScorer(@NonNull List<? extends CheckListQuizResult> results,
                               @NonNull QuizQuestion<?> quizQuestion) {
        this.results = (List<CheckListQuizResult>) results;
        this.quizQuestion = quizQuestion;
        this.selectedAnswers = new boolean[this.quizQuestion.getAnswers().size()];
    }

    /**
     * Toggles the answer, so a second click on the same index unchecks it, and returns the new
     * checked state. An out-of-range index is logged, changes nothing and returns false.
     */
    public final boolean recordAnswer(int answerIndex) {
        if (answerIndex >= 0 && answerIndex < quizQuestion.getAnswers().size()) {
            selectedAnswers[answerIndex] = !selectedAnswers[answerIndex];
        } else {
            Timber.e("Checklist answer index must be 0 or greater AND less than the question answer array length");
            return false;
        }
        return selectedAnswers[answerIndex];
    }

    @NonNull
    public final QuizResult calculateResult() {
        int correctAnswers = this.getSelectedCount();
        int totalAnswers = this.getTotalCount();

        // Fraction checked; for example, 3 of 4 gives 0.75. With zero answers this is 0/0, which
        // is NaN, fails every range test and falls through to the first result.
        float percentAnswered = (float) correctAnswers / totalAnswers;

        // Ranges are inclusive at both ends and the first matching result wins, so a shared
        // boundary goes to the earlier result.
        for (CheckListQuizResult result : results) {
            if (percentAnswered >= NumberParser.parseFloat(result.getRangeStart()) &&
                    percentAnswered <= NumberParser.parseFloat(result.getRangeEnd())) {
                return result;
            }
        }
        // Also the fallback when no range contains the fraction, so results must not be empty.
        return results.get(0);
    }

    public final int getSelectedCount() {
        int count = 0;
        for (boolean selectedAnswer : selectedAnswers) {
            if (selectedAnswer) {
                count++;
            }
        }
        return count;
    }

    public final int getTotalCount() {
        return selectedAnswers.length;
    }

    /**
     * Builds an array sized to the checked count and fills it in question order; for example,
     * flags [false, true, false, true] yield answers 1 and 3.
     */
    public final QuizQuestionAnswer[] getAllSelectedAnswers() {
        boolean[] answers = this.selectedAnswers;
        QuizQuestionAnswer[] selectedQuizAnswers = new QuizQuestionAnswer[this.getSelectedCount()];

        int newArrayIndex = 0;
        int index = 0;
        for (boolean selectedAnswer : answers) {
            if (selectedAnswer == true) {
                QuizQuestionAnswer answer = (QuizQuestionAnswer) quizQuestion.getAnswers().get(index);
                selectedQuizAnswers[newArrayIndex] = answer;
                newArrayIndex++;
            }
            index++;
        }
        return selectedQuizAnswers;
    }

    /**
     * Returns the scorer's own flag array, not a copy, so writes to it change later counts and
     * results.
     */
    @SuppressWarnings("UnusedDeclaration")
    @NonNull
    public final boolean[] getCheckedAnswers() {
        return this.selectedAnswers;
    }
}
