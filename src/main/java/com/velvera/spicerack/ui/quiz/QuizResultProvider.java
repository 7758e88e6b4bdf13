/*
 * Lets a caller get the view that shows quiz results.
 */
package com.velvera.spicerack.ui.quiz;

public interface QuizResultProvider {

	BaseQuizResultView getResultsView(boolean showContent);
}
