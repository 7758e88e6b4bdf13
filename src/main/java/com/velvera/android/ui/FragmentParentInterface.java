/*
 * The contract a parent Activity fulfils for its fragments. Fragments use it to read the shared
 * flow list and paging state, pass a share request with its callback and caption, and track the
 * transition into a buzz page. It also lets them get or set the action bar colour and ask about
 * orientation, tablet landscape split and the selected buzz index.
 */
package com.velvera.android.ui;

import android.view.View;

import com.velvera.android.data.Buzz;
import com.velvera.android.data.FlowList;

/** Class which has methods used by Fragments to interact with their parent Activity */
public interface FragmentParentInterface extends BuzzFeedFragmentInterface {
    public FlowList getFlowList();

    public boolean hasMoreBuzz();

    public int getBuzzPage();

    public void onShareSelected(Buzz buzz, String fbCallback, String twitterCaption);
    
    public void setIsTransitioningToBuzzPage(boolean transitioning);
    
    public boolean isTransitioningToBuzzPage();

    public void setActionBarColor(int color);
    
    public int getActionBarColor();

    public boolean isTabLandSplit();

    public boolean isInitialTabLand();

    public int getSelectedBuzzIndex();

    public boolean isPortrait();

    public void setActionBarColorView(View view);
}
