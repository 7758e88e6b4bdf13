package com.velvera.spicerack.ui.quiz;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import com.velvera.resources.Resources2;

/**
 * This is a view that shows the current progress of the quiz in a label and a
 * progress bar
 */
public class QuizProgressView extends RelativeLayout {

	private TextView mCountText;
	private QuizProgressBarView mQuizProgressBarView;

	private int mTotalSteps;
	private int mCurrentStep;
	private boolean adsEnabled;

	public QuizProgressView(Context context) {
		super(context);
		init();
	}

	public QuizProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public QuizProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		inflate(getContext(), Resources2.Layout2.view_quiz_progress, this);

		mQuizProgressBarView = findViewById(Resources2.Id.view_quiz_progress_bar);
		mCountText = findViewById(Resources2.Id.view_quiz_progress_text);
	}

	/**
	 * Initializes quiz progress view with a color and the total steps in the quiz.
	 *
	 *
	 * @param color
	 * @param totalSteps
	 *            The total steps in the quiz
	 * @param currentStep
	 *            The current step in the quiz
	 */
	public void init(int color, int totalSteps, int currentStep) {
		// Both checks run before any field is written, so a rejected call leaves the earlier color
		// and step count in place.
		if (totalSteps <= 0) {
			throw new IllegalArgumentException("totalSteps must be greater than 0");
		} else if (currentStep < 0) {
			throw new IllegalArgumentException("currentStep must be non-negative");
		}

		mQuizProgressBarView.init(color);

		mCountText.setTextColor(color);
		mTotalSteps = totalSteps;
		mCurrentStep = currentStep;
		// Goes through setCurrentStep so clamping, the bar and the label follow the same rules as
		// later updates; this first draw is animated.
		setCurrentStep(mCurrentStep);
	}

	/**
	 * Initializes quiz progress view with a color and the total steps in the quiz.
	 *
	 * @param color
	 * @param totalSteps
	 *            The total steps in the quiz
	 */
	public void init(@ColorRes int color, int totalSteps) {
		init(getResources().getColor(color), totalSteps, 0);
	}

	/**
	 * Sets the current step with animation.
	 *
	 * @param currentStep
	 *            The step to set the view's current progress at
	 */
	public void setCurrentStep(int currentStep) {
		setCurrentStep(currentStep, true);
	}

	/**
	 * Sets the current step without an animation.
	 *
	 * @param currentStep
	 *            The step to set the view's current progress at
	 */
	public void setCurrentStepNoAnimation(int currentStep) {
		setCurrentStep(currentStep, false);
	}

	private void setCurrentStep(int currentStep, boolean animated) {
		// mTotalSteps stays 0 until init succeeds, so this catches step updates made before init.
		if (mTotalSteps <= 0) {
			throw new IllegalStateException("totalSteps must be greater than 0. Make sure to call init first");
		} else if (currentStep < 0) {
			throw new IllegalArgumentException("step must be non-negative");
		}

		// Steps past the end are clamped rather than rejected: step 7 of 5 is shown as 5 of 5, a
		// full bar.
		if (currentStep > mTotalSteps) {
			currentStep = mTotalSteps;
		}
		mCurrentStep = currentStep;

		// Step 0 resets the bar to its initial state; any other step becomes a fraction, e.g. step
		// 2 of 5 gives 0.4.
		if (mCurrentStep == 0) {
			mQuizProgressBarView.setInitialState();
		} else {
			float percent = currentStep / (float) mTotalSteps;
			if (animated) {
				mQuizProgressBarView.setCurrentPercentage(percent);
			} else {
				mQuizProgressBarView.restoreCurrentPercentage(percent);
			}
		}
		updateText();
	}

	/**
	 * Updates the description to match what the current step that the quiz is
	 * set to.
	 */
	private void updateText() {
		// The label shows mCurrentStep + 1 of total, so step 0 of 5 reads as 1 of 5; at the last
		// step it keeps its previous text.
		if (mCurrentStep >= mTotalSteps || mCurrentStep < 0) {
			return;
		} else {
			final String formatted = String
					.format(getContext().getString(Resources2.Strings.current_progress_text), (mCurrentStep + 1),
							mTotalSteps);
			// Posted, so the label changes on a later pass of the view's message queue rather than
			// inside this call.
			mCountText.post(new Runnable() {
				@Override
				public void run() {
					mCountText.setText(formatted);

				}
			});
		}
	}

	public void setInterstitialStepIndicator(int index) {
		// Placed as a fraction of the total, e.g. index 3 with 10 total steps gives 0.3.
		float indexPercent = index / (float)(mTotalSteps);
		mQuizProgressBarView.setInterstitialIndicator(indexPercent);
	}

	public void setAdsEnabled(boolean adsEnabled) {
		this.adsEnabled = adsEnabled;
	}

	public boolean isAdsEnabled() {
		return this.adsEnabled;
	}
}
