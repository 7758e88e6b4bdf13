package com.velvera.android.ui;

import com.velvera.android.data.Buzz;

/** Class which has methods used by child Fragments to interact with their parent Activity */
public interface GridFragmentParent extends FragmentParentInterface {
    public void bookmarkButtonClicked(Buzz buzz, boolean isCurrentlyISaved);
	/**
	 * Auto-scroll is driven by three calls: trigger it, query it, then reset it.
	 */
	public void triggerAutoScroll();
	public boolean isAutoScroll();
	public void resetAutoScroll();
	
}
