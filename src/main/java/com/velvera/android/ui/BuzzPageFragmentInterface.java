/*
 * Contract for a page fragment built around a view pager of Buzz items, covering pager setup,
 * refresh and reset, UI updates, a single-content mode, and transition animation preparation.
 * Callers can read its BFViewPagerFragment mode and attach a listener.
 */
package com.velvera.android.ui;

import com.velvera.android.data.Buzz;

public interface BuzzPageFragmentInterface {
    public void setupViewPager();
    public void setupViewPagerForWidgetIntent();
    public void refreshViewPagerAdapter();
    public void resetUI();

    public boolean isHidden();
    public void updateUI();
    public void setupSingleContent(Buzz buzz);

    public void onRestart();

    public void clear();

    public void notifyJSofPoundShare();
    
    public BFViewPagerFragment.Mode getMode();
    
    public void setListener(BFViewPagerFragment.BFViewPagerListener listener);
    
    /**
     * Takes the offsets and parent dimensions as arrays, along with the current page index and
     * both the old and new width and height.
     */
    public void prepareAnimation(int offsets[], int[] parentDimens, int mCurrentPageIndex, int newWidth, int newHeight, int oldWidth, int oldHeight);
    public void prepareSharedElementAnimation();
}
