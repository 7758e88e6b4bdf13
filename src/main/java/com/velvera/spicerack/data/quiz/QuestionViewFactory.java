/*
 * Turns one quiz question into the View that QuizLayoutManager displays.
 */
package com.velvera.spicerack.data.quiz;

import android.view.View;

import com.velvera.spicerack.data.model.quiz.QuizQuestion;

public interface QuestionViewFactory<Q extends QuizQuestion> {

    View generateQuestionView(Q question);
}
