/*
 * A ScrollView that passes scroll, over-scroll and fling events to one optional
 * ScrollViewListener, and relays touch events to its PageView and that page's BuzzFeedWebView.
 * Because it intercepts touches itself, those children get them only through the relay in
 * onTouchEvent. The listener can replace the over-scrolled Y position. setCanOverScroll turns
 * over-scroll off through the getOverScrollMode override.
 */
package com.velvera.android.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.widget.ScrollerCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ScrollView;

import com.velvera.android.R;
import com.velvera.android.data.AppData;
import com.velvera.android.ui.webview.BuzzFeedWebView;
import com.velvera.android.util.ViewUtils;

public class BuzzParallaxScrollView extends ScrollView {
	private static final String TAG = BuzzParallaxScrollView.class.getSimpleName();

	private ScrollViewListener listener;

	/**
	 * Defaults to true; when false, getOverScrollMode reports OVER_SCROLL_NEVER.
	 */
	private boolean canOverScroll = true;

	protected ScrollerCompat scroller;

	public BuzzParallaxScrollView(Context context) {
		this(context, null);
	}

	public BuzzParallaxScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BuzzParallaxScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public interface ScrollViewListener {

		void onScrollChanged(int l, int t, int oldl, int oldt);

		int shouldScrollTo(int scrollY, int currentScrollY);

		void onFling(int velocityY);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener != null) {
			listener.onScrollChanged(l, t, oldl, oldt);
		}
	}

	private void init() {
		try {
			// If creation fails, the error is logged and scroller stays null, which
			// getCurrentScrollVelocity answers with zero.
			scroller = ScrollerCompat.create(getContext());
		} catch (Exception ex) {
			AppData.logError(TAG, "Error ", ex);
		}

		if (AppData.isAmazonDevice()) {
			setOverScrollMode(OVER_SCROLL_NEVER);
		}
	}

	/**
	 * Returning true claims each gesture from its start, so children never receive touches
	 * directly; onTouchEvent relays them instead.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Looks both views up on every event and requires the layout to hold a pageView with a
		// web_view inside it.
		PageView buzzFeedPageView = (PageView) findViewById(R.id.pageView);
		BuzzFeedWebView buzzFeedWebView = (BuzzFeedWebView) buzzFeedPageView.findViewById(R.id.web_view);

		ViewUtils.dispatchTouchEventToView(ev, buzzFeedPageView);
		ViewUtils.dispatchTouchEventToView(ev, buzzFeedWebView);

		// After relaying, the scroll view still handles the event itself so it can scroll as well.
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		// Without a listener the requested Y passes through unchanged. With one, for example
		// scrollY 900 at current scroll 850, whatever shouldScrollTo returns is the Y handed to
		// the super call.
		int shouldScrollTo = listener != null ? listener.shouldScrollTo(scrollY, getScrollY()) : scrollY;
		super.onOverScrolled(scrollX, shouldScrollTo, clampedX, clampedY);
	}

	@Override
	public void fling(int velocityY) {
		super.fling(velocityY);

		if (listener != null) {
			// Reports the fling velocity passed in.
			listener.onFling(velocityY);
		}
	}

	@SuppressLint("Override")
	@Override
	public int getOverScrollMode() {
		// When disabled, this reports OVER_SCROLL_NEVER whatever mode was set, including the one
		// init sets on Amazon devices.
		return canOverScroll ? super.getOverScrollMode() : OVER_SCROLL_NEVER;
	}

	public void setScrollViewListener(ScrollViewListener listener) {
		this.listener = listener;
	}

	public void setCanOverScroll(boolean canOverScroll) {
		this.canOverScroll = canOverScroll;
	}

	public ScrollerCompat getScroller() {
		return scroller;
	}

	public float getCurrentScrollVelocity() {
		return scroller != null ? scroller.getCurrVelocity() : 0;
	}

	public int getScrollRange() {
		// Visible height inside the padding. For example, height 1000 with 20 top and bottom gives
		// 960, and a 1500-tall child then yields a range of 540. A child shorter than 960 gives 0
		// through Math.max.
		int height = getHeight() - getPaddingBottom() - getPaddingTop();
		// Needs the single child that ScrollView holds to be attached.
		int bottom = getChildAt(0).getHeight();
		return Math.max(0, bottom - height);
	}

	@Override
	public void requestChildFocus(View child, View focused) {
		// Focus requests from a WebView are dropped, so focusing the web view does not make the
		// scroll view jump to show it.
		if (!(focused instanceof WebView)) {
			super.requestChildFocus(child, focused);
		}
	}

}
