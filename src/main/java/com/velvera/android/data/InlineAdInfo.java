package com.velvera.android.data;

import java.io.Serializable;

/**
 * Load and tracking state for one inline ad; the thread fields are transient, so after
 * deserialization they are back to null and 0.
 */
public class InlineAdInfo implements Serializable {
	private InlineAd inlineAd = null;			// the ad
	private boolean trackedImpression = false;	// flag if we have tracked the ad view.

	// load state of the inline ad
	private boolean isLoaded = false;
	/**
	 * Starts dirty so a new instance counts as needing a load.
	 */
	private boolean isDirty = true;
	
	// thread loading the inline ad, null if no load has been started
	private transient Thread thread = null;

	// timestamp associated with the loading thread
	private transient long threadTimestamp = 0;


	public InlineAd getInlineAd() {
		return inlineAd;
	}

	public boolean isTrackedImpression() {
		return trackedImpression;
	}
	public void setTrackedImpression(boolean trackedImpression) {
		this.trackedImpression = trackedImpression;
	}
	public boolean isLoaded() {
		return isLoaded;
	}
	public void setLoaded(boolean isLoaded) {
		this.isLoaded = isLoaded;
	}
	public boolean isDirty() {
		return isDirty;
	}

	public void setDirty(boolean isDirty) {
		this.isDirty = isDirty;
	}

	public Thread getThread() {
		return thread;
	}
	public void setThread(Thread thread) {
		this.thread = thread;
	}

	public long getThreadTimestamp() {
		return threadTimestamp;
	}
	public void setThreadTimestamp(long threadTimestamp) {
		this.threadTimestamp = threadTimestamp;
	}

	public void setInlineAd(InlineAd inlineAd) {
		this.inlineAd = inlineAd;
	}	
}
