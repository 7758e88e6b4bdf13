/*
 * Scores a trivia quiz by keeping a running count of correct answers, then mapping the fraction
 * correct onto one of the supplied results by numeric range. An answer arrives either as an index
 * into a question's choices, which is also kept for getSelectedAnswerIndex, or as a
 * correct/incorrect flag that changes only the count.
 */
package com.velvera.spicerack.data.quiz.scorer;

import androidx.annotation.NonNull;

import com.velvera.spicerack.data.model.quiz.TriviaQuizQuestion;
import com.velvera.spicerack.data.model.quiz.TriviaQuizQuestionAnswer;
import com.velvera.spicerack.data.model.quiz.TriviaQuizResult;
import com.velvera.toolkit.util.NumberParser;

import timber.log.Timber;

import java.io.Serializable;
import java.util.List;

public final class TriviaQuizScorer implements Serializable {

    @NonNull
    private final List<TriviaQuizResult> results;
    @NonNull
    private List<TriviaQuizQuestion> quizQuestions;
    @NonNull
    private final Integer[] selectedAnswerIndexes;
    /**
     * Running total that only the recordAnswer overloads increase.
     */
    private int numCorrectAnswers;

    public TriviaQuizScorer(@NonNull List<? extends TriviaQuizResult> results,
                            @NonNull List<TriviaQuizQuestion> quizQuestions) {

        this.results = (List<TriviaQuizResult>) results;
        this.quizQuestions = quizQuestions;
        this.selectedAnswerIndexes = new Integer[this.quizQuestions.size()];
    }

    public final void recordAnswer(int questionIndex, int answerIndex) {
        if (questionIndex >= 0 && questionIndex < quizQuestions.size()) {
            if (answerIndex >= 0 && answerIndex < quizQuestions.get(questionIndex).getAnswers().size()) {
                selectedAnswerIndexes[questionIndex] = answerIndex;
                if (((TriviaQuizQuestionAnswer) quizQuestions.get(questionIndex).getAnswers().get(answerIndex)).getCorrect()) {
                    numCorrectAnswers++;
                }
            } else {
                Timber.e("Trivia answer index must be 0 or greater AND less than the question answer array length");
            }
        } else {
            Timber.e("Trivia questionIndex must be 0 or greater AND less than question array length");
        }
    }

    /**
     * Used when the caller has already decided correctness. No index is stored, so
     * getSelectedAnswerIndex stays null for that question.
     */
    public final void recordAnswer(int questionIndex, boolean isCorrectAnswer) {
        if (questionIndex >= 0 && questionIndex < quizQuestions.size()) {
            if (isCorrectAnswer) {
                numCorrectAnswers++;
            }
        } else {
            Timber.e("Trivia questionIndex must be 0 or greater AND less than question array length");
        }
    }

    @NonNull
    public final TriviaQuizResult calculateResult() {

        // For example, 7 correct of 10 gives 0.7. An empty question list gives NaN, which matches
        // no range and keeps the first result.
        float percentAnswered = (float) numCorrectAnswers / quizQuestions.size();

        // Default to the first result.
        TriviaQuizResult bestQuizResult = results.get(0);

        // Get the result object that represents the user's score.
        for (TriviaQuizResult result : results) {
            // Unlike the first-match loop in ChecklistQuizScorer, this loop keeps scanning, so the
            // last result whose inclusive range contains the fraction wins.
            if (percentAnswered >= NumberParser.parseFloat(result.getRangeStart()) && percentAnswered <= NumberParser.parseFloat(result.getRangeEnd())) {
                bestQuizResult = result;
            }
        }
        // Writes the counts onto the chosen result object itself, which is the same instance held
        // in the results list.
        bestQuizResult.setCorrectAnswers(numCorrectAnswers);
        bestQuizResult.setTotalAnswers(quizQuestions.size());

        return bestQuizResult;
    }

    /**
     * Null if the question was not answered by index; an index outside the question count throws
     * ArrayIndexOutOfBoundsException.
     */
    public final Integer getSelectedAnswerIndex(int questionIndex) {
        return selectedAnswerIndexes[questionIndex];
    }

}
