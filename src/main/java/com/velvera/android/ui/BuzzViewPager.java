/*
 * A ViewPager whose swiping can be switched off with setPagingEnabled; paging starts enabled in
 * the constructor.
 */
package com.velvera.android.ui;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BuzzViewPager extends ViewPager {

    public static final String TAG = BuzzViewPager.class.getSimpleName();
    private boolean mPagingEnabled;

    public BuzzViewPager(Context context) {
        this(context, null);
    }

    public BuzzViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mPagingEnabled = true;
    }

    public void setPagingEnabled(boolean b) {
        this.mPagingEnabled = b;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With paging disabled it never intercepts, leaving touches to the page content.
        if (this.mPagingEnabled) {
            return super.onInterceptTouchEvent(event);
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With paging disabled it consumes no touch events, so a swipe cannot move between pages.
        if (this.mPagingEnabled) {
            return super.onTouchEvent(event);
        }

        return false;
    }
}
