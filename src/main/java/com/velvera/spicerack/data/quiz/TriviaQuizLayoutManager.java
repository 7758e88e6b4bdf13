/*
 * Runs trivia quizzes with the shared QuizLayoutManager flow and, on restore, puts the saved
 * answer back into the rebuilt question view. When an answer index was saved, image and
 * text-answer views get it back. When none was saved, the state can ask for the forfeit button
 * instead, which is shown on the typed-input view.
 */
package com.velvera.spicerack.data.quiz;

import android.view.View;

import com.velvera.spicerack.data.model.quiz.TriviaQuizQuestion;
import com.velvera.spicerack.ui.quiz.QuizAnimationProvider;
import com.velvera.spicerack.ui.quiz.QuizProgressView;
import com.velvera.spicerack.ui.quiz.QuizResultProvider;
import com.velvera.spicerack.ui.quiz.factory.TriviaQuizQuestionViewFactory;
import com.velvera.spicerack.ui.quiz.questions.trivia.TriviaQuizImageQuestionView;
import com.velvera.spicerack.ui.quiz.questions.trivia.TriviaQuizInputAnswerView;
import com.velvera.spicerack.ui.quiz.questions.trivia.TriviaQuizTextAnswerView;
import com.velvera.spicerack.ui.quiz.spicyview.QuizSpicyView;

import java.util.List;

public final class TriviaQuizLayoutManager extends QuizLayoutManager<TriviaQuizQuestion> {

    public TriviaQuizLayoutManager(
            int primaryColor,
            QuizProgressView quizProgressView,
            TriviaQuizQuestionViewFactory quizQuestionFactory,
            List<TriviaQuizQuestion> quizQuestions,
            QuizResultProvider quizResultProvider,
            QuizAnimationProvider quizAnimationProvider,
            QuizQuestionState quizQuestionState,
            boolean shouldDelayQuestionAnimations,
            QuizSpicyView.QuizAdLoader quizAdLoader
    ) {
        super(primaryColor,
                quizProgressView,
                quizQuestionFactory,
                quizQuestions,
                quizResultProvider,
                quizAnimationProvider,
                quizQuestionState,
                shouldDelayQuestionAnimations,
                quizAdLoader
        );
    }

    @Override
    public void restoreQuestion(
            QuizQuestionState state,
            View view
    ) {
        // restoreState forwards its own argument here, so a trivia quiz must be restored from this
        // state subclass or the cast throws ClassCastException.
        TriviaQuizQuestionState triviaQuizQuestionState =
                (TriviaQuizQuestionState) state;
        Integer selectedAnswer = triviaQuizQuestionState.getSelectedAnswerIndex();

        // A null index means no choice was saved; a view of any other kind is left untouched even
        // when an index exists.
        if (selectedAnswer != null) {
            if (view instanceof TriviaQuizImageQuestionView) {
                ((TriviaQuizImageQuestionView) view)
                        .restoreAnswer(selectedAnswer);
            } else if (view instanceof TriviaQuizTextAnswerView) {
                ((TriviaQuizTextAnswerView) view)
                        .restoreAnswer(selectedAnswer);
            }
        } else {
            // Whenever this flag is set, the cast requires the view to be a
            // TriviaQuizInputAnswerView; any other view kind throws ClassCastException.
            if (triviaQuizQuestionState.getShowForfeitButton()) {
                ((TriviaQuizInputAnswerView) view).showForfeitButton();
            }
        }
    }
}
