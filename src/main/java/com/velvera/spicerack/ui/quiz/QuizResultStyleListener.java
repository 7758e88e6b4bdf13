package com.velvera.spicerack.ui.quiz;

/**
 * Callbacks for restyling the toolbar and app bar around a quiz result.
 */
public interface QuizResultStyleListener {

	void animateQuizResultToolbar(int color, int duration);

	/**
	 * Animate the app bar off screen for the desired duration
	 * @param duration the duration in ms to animate off screen for
	 * @return the height of the app bar
     */
	int animateAppBarOffscreen(int duration);

	void restoreResultsView(int color);
}
