package com.velvera.common.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The tab hosts' pager (TabHostFragment): a ViewPager that can be put on a page before its host is
 * first shown, without the page-change animation.
 */
public class BuzzFeedViewPager extends ViewPager {

    public BuzzFeedViewPager(Context context) {
        super(context);
    }

    public BuzzFeedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows page [position] at once (no smooth scroll), as the first page the user sees. */
    public void setInitialPosition(int position) {
        setCurrentItem(position, false);
    }
}
