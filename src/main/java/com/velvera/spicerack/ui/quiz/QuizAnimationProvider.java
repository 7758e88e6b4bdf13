/*
 * Runs the quiz screen transitions. Each question view is parked below the root, then slides up
 * into place while the current one slides up and out and is removed. At the end, the results view
 * slides in while its background fades from white to the quiz's primary color. Results timing
 * comes from the AnimationTimingProvider, and app bar and toolbar motion is handed to the
 * QuizResultStyleListener. Questions move through mCurrentView and mNextView, so
 * prepareNextViewForAnimation must be called before animateQuestionView for a new question to
 * appear. restoreResultsView jumps straight to the end state without animating.
 */
package com.velvera.spicerack.ui.quiz;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;

import androidx.core.view.animation.PathInterpolatorCompat;

import com.velvera.commonutils.view.DensityUtils;
import com.velvera.toolkit.util.AnimationListener;

public class QuizAnimationProvider {

    /**
     * Cubic Bézier with control points (0.4, 0) and (0.6, 1): a symmetric ease-in, ease-out curve
     * used for every slide.
     */
    private static final Interpolator sInterpolator
            = PathInterpolatorCompat.create(0.4f, 0f, 0.6f, 1f);

    /**
     * Durations and delays are in milliseconds; the 400 ms delay applies only to the outgoing
     * question in animateQuestionViewWithDelay.
     */
    private static final int ANSWER_ANIMATION_DURATION = 250;
    private static final int BACKGROUND_FADE_DURATION = 1000;
    private static final int BACKGROUND_FADE_DELAY = 400;

    /**
     * Start delays in milliseconds for each stage of the results sequence, so the stages can be
     * staggered.
     */
    public interface AnimationTimingProvider {
        int getAnimateResultsViewStartDelay();
        int getAnimateAppBarOffscreenStartDelay();
        int getAnimateResultsToolbarOnscreenStartDelay();
        int getAnimateResultsBackgroundStartDelay();
        int getAnimateBottomContainerOnScreenStartDelay();
    }

    private int mPrimaryColor;
    private QuizResultStyleListener mResultStyleListener;

    /**
     * The question now on screen; it becomes the outgoing view on the next transition.
     */
    private View mCurrentView;
    /**
     * The question waiting below the root; when its slide-in ends it becomes mCurrentView and this
     * field is set to null.
     */
    private View mNextView;
    private View mResultsRootView;
    private ViewGroup mRootView;
    private BaseQuizResultView mResultsView;
    private AnimationTimingProvider mAnimationTimingProvider;

    public QuizAnimationProvider(ViewGroup root, View resultsRoot, QuizResultStyleListener quizStyleListener,
                                 int primaryColor, AnimationTimingProvider animationTimingProvider) {
        mRootView = root;
        mResultsRootView = resultsRoot;

        mResultStyleListener = quizStyleListener;
        mPrimaryColor = primaryColor;

        mAnimationTimingProvider = animationTimingProvider;
    }

    public void prepareNextViewForAnimation(View nextView) {
        mNextView = nextView;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        mNextView.setLayoutParams(params);

        // Places the view two root heights down, fully off screen; with a root height of 1000px
        // and the view's top at 0, its translationY is 2000 and the slide animates it back to 0.
        // If the root has not been laid out yet, its height is 0 and the view starts in place.
        mNextView.setY(mRootView.getHeight() * 2);
        mRootView.addView(mNextView);
    }

    public void animateQuestionViewWithDelay() {
        animateQuestionView(true);
    }

    public void animateQuestionView() {
        animateQuestionView(false);
    }

    private void animateQuestionView(final boolean hasCurrentStartDelay) {
        // Posted so the root's height is read after any pending layout, which gives the slide
        // distance.
        mRootView.post(new Runnable() {
            @Override
            public void run() {
                int translationPixels = mRootView.getHeight();

                if (mCurrentView != null) {
                    // The current view is captured in a local because the incoming animation's end
                    // listener reassigns mCurrentView before this removal may run.
                    final View outgoingView = mCurrentView;
                    mCurrentView.animate()
                            .setDuration(ANSWER_ANIMATION_DURATION)
                            .setInterpolator(sInterpolator)
                            .setStartDelay(hasCurrentStartDelay ? BACKGROUND_FADE_DELAY : 0)
                            .setListener(new AnimationListener() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);

                                    if (outgoingView != null) {
                                        mRootView.removeView(outgoingView);
                                    }
                                }
                            })
                            .translationY(translationPixels * -1)
                            .start();
                }

                if (mNextView != null) {
                    mNextView.animate()
                            .setDuration(ANSWER_ANIMATION_DURATION)
                            .setInterpolator(sInterpolator)
                            .setListener(new AnimationListener() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);

                                    // Checked again because mNextView may already have been
                                    // cleared or replaced when the animation ends.
                                    if (mNextView != null) {
                                        mCurrentView = mNextView;
                                        mNextView = null;
                                    }
                                }
                            })
                            .translationY(0)
                            .start();
                }
            }
        });
    }

    public void animateToolbarOffscreen() {
        mResultStyleListener.animateAppBarOffscreen(mAnimationTimingProvider.getAnimateAppBarOffscreenStartDelay());
    }

    /**
     * A null view skips everything, including the background fade and toolbar animation.
     */
    public void animateResultsView(BaseQuizResultView view) {
        mResultsView = view;

        if (mResultsView != null) {
            mResultsView.animate()
                    .setDuration(ANSWER_ANIMATION_DURATION)
                    .setStartDelay(mAnimationTimingProvider.getAnimateResultsViewStartDelay())
                    .setInterpolator(sInterpolator)
                    .translationY(0)
                    .start();

            // The fade and the toolbar and bottom-bar work start together here; only their delays
            // from the timing provider stagger them.
            animateResultsBackground(mResultsView);
            finishAnimatingResultsView();
        }
    }

    private void animateResultsBackground(final View screenRootBackground) {
        // The fade always starts from white, whatever the views' current backgrounds are.
        int mCurrentColor = mRootView.getResources().getColor(android.R.color.white);
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), mCurrentColor,
                mPrimaryColor);
        colorAnimation.setDuration(BACKGROUND_FADE_DURATION);
        colorAnimation.setStartDelay(mAnimationTimingProvider.getAnimateResultsBackgroundStartDelay());
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // Both the results root and the passed view get the same interpolated color on
                // every frame, so they stay in step.
                mResultsRootView.setBackgroundColor((Integer)animator.getAnimatedValue());
                screenRootBackground.setBackgroundColor((Integer)animator.getAnimatedValue());
            }

        });
        colorAnimation.start();
    }

    private void finishAnimatingResultsView() {
        // Without a style listener, neither the toolbar animation nor the sharing-bar setup runs.
        if (mResultStyleListener == null) {
            return;
        }

        mResultStyleListener.animateQuizResultToolbar(mAnimationTimingProvider.getAnimateResultsToolbarOnscreenStartDelay(),
                mPrimaryColor);

        if (mResultsView instanceof QuizResultsView) {
            // The available height excludes the status bar: for example, a 1920px results root
            // with a 72px status bar gives 1848.
            int height = mResultsRootView.getHeight() - DensityUtils.getStatusBarHeight(mRootView.getContext());
            ((QuizResultsView)mResultsView).finishAnimating(
                    mAnimationTimingProvider.getAnimateBottomContainerOnScreenStartDelay(), mPrimaryColor, height);
        } else {
            // Result views other than QuizResultsView only have their sharing bar prepared in the
            // primary color.
            mResultsView.prepareSharingBar(mPrimaryColor);
        }
    }

    /**
     * Sets the final colors and sharing bar at once, with no animation, then removes any question
     * view that is still attached.
     */
    public void restoreResultsView(BaseQuizResultView view) {
        mResultsView = view;

        mResultStyleListener.restoreResultsView(mPrimaryColor);
        mResultsRootView.setBackgroundColor(mPrimaryColor);

        if (mResultsView != null) {
            mResultsView.prepareSharingBar(mPrimaryColor);
        }

        if (mCurrentView != null) {
            mRootView.removeView(mCurrentView);
        }
    }
}
