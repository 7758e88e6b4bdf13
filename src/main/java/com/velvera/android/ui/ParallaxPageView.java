/*
 * Stacks a background image under a PageView and coordinates an entrance animation between them.
 * The constructor sets the header's top margin to the image height. populateFrom then loads the
 * image stack for the current orientation. animatePageView prepares the views, calls startAnimate
 * when the slide begins and finishAnimate when it ends, and reports both moments to the caller's
 * AnimationListener. The shared-element path expects prepareSharedElementAnimation before the
 * transition and onFinishSharedElementAnimation after it, and the latter clears the image's
 * transition name.
 */
package com.velvera.android.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.velvera.android.R;
import com.velvera.android.data.AppData;
import com.velvera.android.data.Buzz;
import com.velvera.android.util.BuzzUtils;

import java.util.List;
import java.util.Map;
import java.util.Stack;

public class ParallaxPageView extends FrameLayout {

    private static final String TAG = ParallaxPageView.class.getSimpleName();
    private PageView pageView;
    private ForceAspectNetworkImageView backgroundImageView;
    private Animation fadeInAnimation;
    /**
     * STANDARD and SHARED_ELEMENT share this one slide-down instance. Each animatePageView call
     * replaces its listener.
     */
    private Animation sharedElementAnimation;

    /**
     * Animation styles for the page view.
     */
    public enum AnimationStyle {
        NONE,
        STANDARD,
        SHARED_ELEMENT
    }

    /**
     * Callbacks for the start and completion of the page animation.
     */
    public static interface AnimationListener {
        void onAnimationStart();

        void onAnimationComplete(Animation animation);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ParallaxPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.buzzfeed_detail_parallax, this);
        backgroundImageView = (ForceAspectNetworkImageView) findViewById(R.id.background_thumbnail);
        backgroundImageView.setForceLoad(true);
        pageView = (PageView) findViewById(R.id.pageView);
        fadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in_slow_delayed);
        sharedElementAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_down);
        // This must run after pageView is assigned, because it reads and resizes the header's
        // layout params.
        setupPageView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // forward the touch event to the parallax view
        View parallaxView = findViewById(R.id.parallax_view);
        parallaxView.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    public void populateFrom(Buzz buzz) {
        Stack<String> imageStack;
        float ratio;
        // Landscape uses the wide image stack with a height of 0.352 of the width, and portrait
        // uses the regular stack with 0.664. setupPageView uses the same two ratios, so the
        // header's top margin matches the image height.
        if (!BuzzUtils.isPortrait(getContext())) {
            ratio = 0.352F;
            imageStack = buzz.getWideStack();
        } else {
            ratio = 0.664F;
            imageStack = buzz.getImageStack();
        }
        backgroundImageView.setImageUrl(imageStack, AppData.getVolleyImageLoader());
        backgroundImageView.setAspectRatio(ratio);
        populateHeader(buzz);
    }

    public void populateHeader(Buzz buzz) {
        pageView.populateFrom(buzz);
    }

    private void setupPageView() {
        if (pageView != null) {
            boolean isWide = !BuzzUtils.isPortrait(getContext());
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            // Example: a 1000 px wide landscape tablet gives 1000 * 0.60 * 0.352 = 211.2, so the
            // margin is 211 px. A 1000 px wide portrait screen gives 664 px.
            float screenWidth = wm.getDefaultDisplay().getWidth();
            float ratio;
            if (isWide) {
                if (BuzzUtils.isTablet()) {
                    // Only landscape tablets base the margin on 60% of the screen width; landscape
                    // phones use the full width.
                    screenWidth *= 0.60f;
                }
                ratio = 0.352F;
            } else {
                ratio = 0.664F;
            }
            float imageHeight = (screenWidth * ratio);

            RelativeLayout.LayoutParams headerLayoutParams = (RelativeLayout.LayoutParams) pageView
                    .getHeaderView().getLayoutParams();
            // Only the top margin changes; the int cast drops the fraction. The cast to
            // RelativeLayout.LayoutParams requires the header's parent to be a RelativeLayout.
            headerLayoutParams.setMargins(headerLayoutParams.leftMargin, (int) imageHeight,
                    headerLayoutParams.rightMargin, headerLayoutParams.bottomMargin);

            pageView.getHeaderView().setLayoutParams(headerLayoutParams);
        }
    }

    public PageView getPageView() {
        return pageView;
    }

    public void animatePageView(final AnimationStyle style, Buzz buzz, final AnimationListener
            animationListener) {
        // SHARED_ELEMENT skips population and preparation here because
        // prepareSharedElementAnimation performs both.
        if (style != AnimationStyle.SHARED_ELEMENT) {
            prepareAnimate(style, buzz);
        }
        Animation animation = sharedElementAnimation;
        if (style != AnimationStyle.NONE) {
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    animationListener.onAnimationStart();
                    startAnimate(style);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    finishAnimate(style);
                    animationListener.onAnimationComplete(animation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            if (style == AnimationStyle.STANDARD) {
                // STANDARD delays the slide by the quick-duration integer resource. The offset
                // stays set on the shared instance after the call.
                animation.setStartOffset(getResources().getInteger(R.integer.animation_duration_quick));
            }
            pageView.startAnimation(animation);
        } else {
            // for NONE, skip the animation and just switch the background color
            // and notify the listener on the next frame
            post(new Runnable() {
                @Override
                public void run() {
                    pageView.setBackgroundColor(getResources().getColor(R.color.white));
                    animationListener.onAnimationStart();
                    animationListener.onAnimationComplete(null);
                }
            });
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void prepareSharedElementAnimation(Buzz buzz, List<String> sharedElementNames, Map<String, View> sharedElements) {
        prepareAnimate(AnimationStyle.SHARED_ELEMENT, buzz);
        // setTransitionName exists only from API 21, hence this runtime check on top of the
        // annotation.
        if (Build.VERSION.SDK_INT >= 21) {
            // register shared elements
            if (sharedElementNames != null && sharedElements != null) {
                // The fixed name is both set on the image and used as the map key, so the
                // transition pairs them. onFinishSharedElementAnimation clears the name again.
                backgroundImageView.setTransitionName("main:header:image");
                sharedElements.put("main:header:image", backgroundImageView);
                pageView.prepareSharedElementAnimation(sharedElementNames, sharedElements);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onFinishSharedElementAnimation() {
        if (Build.VERSION.SDK_INT >= 21) {
            backgroundImageView.setTransitionName(null);
        }
        pageView.onFinishSharedElementAnimation();
    }

    private void prepareAnimate(AnimationStyle style, Buzz buzz) {
        populateFrom(buzz);
        prepareAnimate(style);
    }

    public void prepareAnimate(AnimationStyle style) {
        // The page turns transparent for every style so the background image shows through.
        // finishAnimate restores white for the animated styles, and animatePageView's posted
        // runnable restores it for NONE.
        pageView.setBackgroundColor(getResources().getColor(R.color.transparent));
        switch (style) {
            case NONE:
                break;
            default:
                if (style == AnimationStyle.STANDARD) {
                    // STANDARD fades the image in. SHARED_ELEMENT only makes the image visible,
                    // leaving the motion to the transition.
                    backgroundImageView.startAnimation(fadeInAnimation);
                } else {
                    backgroundImageView.setVisibility(View.VISIBLE);
                }
                // The image is raised to the top of this frame for the animation. finishAnimate
                // later raises the header only within its own parent.
                backgroundImageView.bringToFront();
                if (pageView != null) {
                    pageView.prepareAnimate(style);
                    pageView.getHeaderView().setBackgroundColor(getResources().getColor(android
                            .R.color.transparent));
                }
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void finishAnimate(AnimationStyle style) {
        // NONE changes nothing here. The other styles restore white backgrounds on the page and
        // the header, and bring back the loading view through PageView.finishAnimate.
        switch (style) {
            case NONE:
                break;
            default:
                if (pageView != null) {
                    pageView.finishAnimate(style);
                }
                pageView.setBackgroundColor(getResources().getColor(R.color.white));
                HeaderView headerView = pageView.getHeaderView();
                if (headerView != null) {
                    pageView.getHeaderView().setBackgroundColor(getResources().getColor(R.color
                            .white));
                    pageView.getHeaderView().bringToFront();
                }
                break;
        }
    }

    public void startAnimate(AnimationStyle style) {
        if (pageView != null) {
            pageView.startAnimate(style);
        }
    }

    public ForceAspectNetworkImageView getBackgroundImageView() {
        return backgroundImageView;
    }

    /**
     * Method to reset any changes made to the page's UI.
     */
    public void resetUI() {
        // scroll the parallax view back to the top
        View parallaxView = findViewById(R.id.parallax_view);
        if (parallaxView != null) {
            // Only the vertical scroll is reset; the horizontal offset is kept as it is.
            parallaxView.scrollTo(parallaxView.getScrollX(), 0);
        }
    }
}
