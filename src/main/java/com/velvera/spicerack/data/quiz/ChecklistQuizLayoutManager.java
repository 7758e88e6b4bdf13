/*
 * Runs checklist quizzes through the shared QuizLayoutManager flow and adds one step to restoring:
 * after the base class rebuilds the current question view, the saved per-answer selection flags
 * are pushed back into it. The state it receives must be a ChecklistQuizQuestionState, because
 * restoreQuestion casts it unconditionally.
 */
package com.velvera.spicerack.data.quiz;

import android.view.View;

import com.velvera.spicerack.data.model.quiz.QuizQuestion;
import com.velvera.spicerack.data.model.quiz.QuizQuestionAnswer;
import com.velvera.spicerack.ui.quiz.QuizAnimationProvider;
import com.velvera.spicerack.ui.quiz.QuizProgressView;
import com.velvera.spicerack.ui.quiz.QuizResultProvider;
import com.velvera.spicerack.ui.quiz.factory.ChecklistQuizQuestionViewFactory;
import com.velvera.spicerack.ui.quiz.questions.checklist.ChecklistQuizImageQuestionView;
import com.velvera.spicerack.ui.quiz.questions.checklist.ChecklistQuizTextAnswerView;
import com.velvera.spicerack.ui.quiz.spicyview.QuizSpicyView;

import java.util.List;

public final class ChecklistQuizLayoutManager extends QuizLayoutManager<QuizQuestion<QuizQuestionAnswer>> {

    /**
     * Takes the checklist-specific factory and forwards every argument unchanged, so the parent's
     * null checks apply.
     */
    public ChecklistQuizLayoutManager(
            int primaryColor,
            QuizProgressView quizProgressView,
            ChecklistQuizQuestionViewFactory quizQuestionFactory,
            List<? extends QuizQuestion<QuizQuestionAnswer>> quizQuestions,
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
        // restoreState passes its own argument here, so the state saved for a checklist quiz must
        // be this subclass or the cast throws ClassCastException.
        ChecklistQuizQuestionState checklistQuizQuestionState =
                (ChecklistQuizQuestionState) state;
        // This is null if setSelectedAnswers was never called, and it is handed to the view as-is.
        boolean[] selectedAnswers = checklistQuizQuestionState.getSelectedAnswers();

        // Only the image-question and text-answer view kinds get selections back; any other view
        // is left as built.
        if (view instanceof ChecklistQuizImageQuestionView) {
            ((ChecklistQuizImageQuestionView) view)
                    .restoreAnswers(selectedAnswers);
        } else if (view instanceof ChecklistQuizTextAnswerView) {
            ((ChecklistQuizTextAnswerView) view)
                    .restoreAnswers(selectedAnswers);
        }
    }
}
