package com.velvera.android.ui;

/**
 * Callbacks on a BuzzFeedWebView's scroll position relative to its bottom.
 */
public interface BuzzFeedWebViewListener {

	public abstract void onScrolledToBottom();

	public abstract void onScrollAwayFromBottom();

	/***
	 * Can be used to update scroll position in BuzzFeedWebView.
	 * 
	 * @param top The offset for the top of the BuzzFeedWebView
	 * @param bottom The offset for the bottom of the BuzzFeedWebView
	 * @return The offset for this BuzzFeedWebViews top
	 */
	public abstract int shouldScrollTo(int top, int bottom);

}
