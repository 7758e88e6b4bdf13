/*
 * A detail page layout that inflates a header and a loading indicator, then passes population,
 * touch and animation calls on to the header. A parent calls it in order: populateFrom fills the
 * header, and prepareAnimate hides the loading view. Next, startAnimate passes the style on to the
 * header. Last, finishAnimate shows the loading view again and fades it in. Touch events go to the
 * header before this layout handles them itself.
 */
package com.velvera.android.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.velvera.android.R;
import com.velvera.android.data.Buzz;
import com.velvera.android.util.BuzzUtils;
import com.velvera.android.util.ViewUtils;

import java.util.List;
import java.util.Map;

public class PageView extends RelativeLayout {

    private static final String TAG = PageView.class.getSimpleName();

    private HeaderView headerView;
    private View loadingView;
    private Animation loadingViewFade;

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // inflate and load views
        inflate(context, R.layout.buzzfeed_detail_page, this);
        // cache references to views we need to access
        headerView = (HeaderView) findViewById(R.id.header_view);
        loadingView = findViewById(R.id.loading_view);
        // The fade is loaded once here and reused by every finishAnimate call.
        loadingViewFade = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (headerView != null) {
            // The header is sent the same event first, and the event still goes through the
            // default handling below, so both receive it.
            ViewUtils.dispatchTouchEventToView(ev, headerView);
        }
        return super.onTouchEvent(ev);
    }

    public HeaderView getHeaderView() {
        return headerView;
    }

    public void populateFrom(Buzz buzz) {
        headerView.populateFrom(buzz);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void prepareSharedElementAnimation(List<String> names, Map<String, View> sharedElements) {
        // Shared elements are registered only when BuzzUtils.hasLollipop() is true; otherwise the
        // map and names are left as they were.
        if (BuzzUtils.hasLollipop()) {
            headerView.prepareSharedElementAnimation(names, sharedElements);
        }
    }

    public void onFinishSharedElementAnimation() {
        headerView.onFinishSharedElementAnimation();
    }

    public void prepareAnimate(ParallaxPageView.AnimationStyle style) {
        if (headerView != null) {
            headerView.prepareAnimate(style);
        }
        // The loading view stays hidden while the header animates in; finishAnimate makes it
        // visible again.
        loadingView.setVisibility(View.GONE);
    }

    public void startAnimate(ParallaxPageView.AnimationStyle style) {
        if (headerView != null) {
            headerView.startAnimate(style);
        }
    }

    public void finishAnimate(ParallaxPageView.AnimationStyle style) {
        if (headerView != null) {
            headerView.finishAnimate(style);
        }
        // The loading view is made visible before the fade starts, so the fade runs on a shown
        // view.
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startAnimation(loadingViewFade);
    }
}
