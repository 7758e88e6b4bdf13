/*
 * Quiz progress bar built from an inflated layout with an overlay strip, an underlay strip and a
 * layer for ad indicators. Progress changes animate the strips' layout widths over 300 ms with a
 * bounce interpolator. Positions are fractions of mProgressBarWidth, which is captured from this
 * view's width by the layout callback set up in init(). Any call made before that callback runs
 * computes from a width of 0. init(int) must be called to color the strips.
 */
package com.velvera.spicerack.ui.quiz;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.velvera.spicerack.R;
import com.velvera.spicerack.ui.utils.LayoutParamWidthAnimation;
import com.velvera.toolkit.util.ViewUtils;

public class QuizProgressBarView extends FrameLayout {

    private static final int ANIMATION_DURATION = 300;

    private FrameLayout mOverlay;
    private FrameLayout mUnderlay;
    private FrameLayout mInterstitialIndicator;

    /**
     * Width of this whole view in pixels; it stays 0 until the layout callback registered in
     * init() runs.
     */
    private float mProgressBarWidth;

    public QuizProgressBarView(Context context) {
        super(context);
        init();
    }

    public QuizProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QuizProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_quiz_progress_bar, this);

        mOverlay = findViewById(R.id.view_quiz_progress_bar_overlay);
        mUnderlay = findViewById(R.id.view_quiz_progress_bar_underlay);
        mInterstitialIndicator = findViewById(R.id.view_quiz_interstitial_indicator);

        ViewUtils.runOnLayout(mInterstitialIndicator, new Runnable() {
            @Override
            public void run() {
                // getWidth here is this progress bar's width, not the indicator layer's, even
                // though the callback is registered on the indicator layer.
                mProgressBarWidth  = getWidth();
            }
        });
    }

    public void init(@ColorInt int color) {
        mOverlay.setBackground(generateOverlayBackground(color));
        mUnderlay.setBackground(generateUnderlayBackground(color));
    }

    public void setInitialState() {
        // The starting state is a short overlay stub padding_small pixels wide.
        runAnimation(mOverlay, getResources().getDimensionPixelSize(R.dimen.padding_small));
    }

    public void restoreCurrentPercentage(final float percentage) {
        // Posted so the percentage is applied on a later pass, when the width is more likely to
        // have been captured.
        post(new Runnable() {
            @Override
            public void run() {
                setCurrentPercentage(percentage);
            }
        });
    }

    public void setCurrentPercentage(float percentage) {
        // Inclusive range: 0 and 1 are accepted, while 1.2 or -0.1 throws.
        if (percentage < 0 || percentage > 1) {
            throw new IllegalArgumentException("percentage must be between 0 and 1 inclusively");
        }

        // Example: a 600px bar at 0.5 gives a 300px target.
        final int overlayToWidth = (int)(mProgressBarWidth * percentage);

        if (percentage == 1) {
            // The overlay stops the underlay's current width short of the target: 600px at 1.0
            // with a 20px underlay gives 580px. At 1.0 only, the underlay also grows to the full
            // 600px.
            runAnimation(mOverlay, overlayToWidth - mUnderlay.getWidth());
            runAnimation(mUnderlay, overlayToWidth);
        } else {
            runAnimation(mOverlay, overlayToWidth - mUnderlay.getWidth());
        }
    }

    private void runAnimation(final FrameLayout layout, final int width) {
        // Posted so the layout params exist; the animation starts from the params' current width,
        // not from the measured width.
        layout.post(new Runnable() {
            @Override
            public void run() {
                Animation animation = new LayoutParamWidthAnimation(layout, layout.getLayoutParams().width, width);
                animation.setDuration(ANIMATION_DURATION);
                animation.setInterpolator(new BounceInterpolator());

                layout.startAnimation(animation);
            }
        });
    }

    /**
     * Plain rectangle with square corners; also used for the ad indicators.
     */
    private GradientDrawable generateOverlayBackground(int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }

    /**
     * Same color as the overlay but with corners rounded by padding_small.
     */
    private GradientDrawable generateUnderlayBackground(int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(getResources().
                getDimension(R.dimen.padding_small));
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }

    public void setInterstitialIndicator(float percentage) {
        View indicator = new View(getContext());
        // Example: on a 600px bar at 0.5, x is 300; with a 4px indicator and a 20px underlay, the
        // start margin is 300 minus 4 minus 10, which is 286.
        int xLocation = (int) (mProgressBarWidth * percentage);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.width = getResources().getDimensionPixelOffset(R.dimen.quiz_progress_bar_ad_indicator_width);
        layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.quiz_progress_bar_height);
        layoutParams.setMarginStart(xLocation - layoutParams.width - mUnderlay.getWidth()/2);

        indicator.setLayoutParams(layoutParams);
        // Alpha 128 of 255 makes the indicator about half transparent.
        @ColorInt int color = ColorUtils.setAlphaComponent(ContextCompat.getColor(getContext(), R.color.ad_indicator_color), 128);
        indicator.setBackground(generateOverlayBackground(color));

        // Each call adds another view and never removes earlier ones, so repeated calls with the
        // same percentage stack indicators.
        mInterstitialIndicator.addView(indicator);
    }
}
