/*
 * Scores a personality quiz by keeping one chosen answer per question and, at the end, picking the
 * result whose personality index was chosen most often. The constructor copies the result and
 * question lists, so later changes to the caller's lists do not affect scoring.
 */
package com.velvera.spicerack.data.quiz.scorer;

import com.velvera.spicerack.data.model.quiz.PersonalityQuizQuestion;
import com.velvera.spicerack.data.model.quiz.PersonalityQuizQuestionAnswer;
import com.velvera.spicerack.data.model.quiz.QuizResult;

import timber.log.Timber;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PersonalityQuizScorer implements Serializable {
    private List<QuizResult> mResults;
    private List<PersonalityQuizQuestion> mQuizQuestions;
    private PersonalityQuizQuestionAnswer[] mSelectedAnswers;

    public PersonalityQuizScorer(List<QuizResult> results,
                                 List<PersonalityQuizQuestion> questions) {
        this.mResults = new ArrayList<>(results);
        this.mQuizQuestions = new ArrayList<>(questions);
        this.mSelectedAnswers = new PersonalityQuizQuestionAnswer[questions.size()];
    }

    /**
     * Answers are stored by question index, so answering a question again replaces the earlier
     * choice. Invalid indices are only logged.
     */
    public void recordAnswer(int questionIndex, int answerIndex) {
        if (questionIndex >= 0 && questionIndex < mQuizQuestions.size()) {
            if (answerIndex >= 0 && answerIndex < mQuizQuestions.get(questionIndex).getAnswers().size()) {
                mSelectedAnswers[questionIndex] = mQuizQuestions.get(questionIndex).getAnswers().get(answerIndex);
            } else {
                Timber.e("Personality answer index must be 0 or greater AND less than the question answer array length");
            }
        } else {
            Timber.e("Personality questionIndex must be 0 or greater AND less than question array length");
        }
    }

    public QuizResult calculateResult() {
        int[] resultCount = new int[mResults.size()];

        // Unanswered questions stay null and are skipped. Each answer's personality index must be
        // a valid index into the results list.
        for (PersonalityQuizQuestionAnswer answer : mSelectedAnswers) {
            if (answer == null) {
                continue;
            }
            int personalityIndex = answer.getPersonalityIndex();

            resultCount[personalityIndex]++;
        }

        int highCountSeen = 0;
        QuizResult bestQuizResult = mResults.get(0);

        for (int i = 0; i < resultCount.length; i++) {
            // Uses >= so ties go to the later result. For example, counts [2, 1, 2] pick result 2,
            // and all-zero counts pick the last result.
            if (resultCount[i] >= highCountSeen) {
                highCountSeen = resultCount[i];
                bestQuizResult = mResults.get(i);
            }
        }

        return bestQuizResult;
    }
}
