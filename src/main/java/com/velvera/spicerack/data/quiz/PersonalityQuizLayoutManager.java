/*
 * Runs personality quizzes with the shared QuizLayoutManager flow, supplying a personality
 * question factory and question list. It overrides nothing, so restoreState only rebuilds the
 * current question view and re-applies no saved answer, and any QuizQuestionState, plain or
 * subclassed, is accepted.
 */
package com.velvera.spicerack.data.quiz;

import com.velvera.spicerack.data.model.quiz.PersonalityQuizQuestion;
import com.velvera.spicerack.ui.quiz.QuizAnimationProvider;
import com.velvera.spicerack.ui.quiz.QuizProgressView;
import com.velvera.spicerack.ui.quiz.QuizResultProvider;
import com.velvera.spicerack.ui.quiz.factory.PersonalityQuizQuestionViewFactory;
import com.velvera.spicerack.ui.quiz.spicyview.QuizSpicyView;

import java.util.List;

public final class PersonalityQuizLayoutManager extends QuizLayoutManager<PersonalityQuizQuestion> {

    /**
     * Forwards every argument unchanged; the parent throws on any null collaborator except
     * quizAdLoader, which may be null to turn ads off.
     */
    public PersonalityQuizLayoutManager(
            int primaryColor,
            QuizProgressView quizProgressView,
            PersonalityQuizQuestionViewFactory quizQuestionFactory,
            List<? extends PersonalityQuizQuestion> quizQuestions,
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
}
