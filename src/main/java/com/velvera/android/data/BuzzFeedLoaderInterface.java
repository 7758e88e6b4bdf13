/*
 * Callbacks `BuzzFeedLoader` calls when a load ends, reporting whether new items arrived.
 */
package com.velvera.android.data;

public interface BuzzFeedLoaderInterface {
	public void buzzFeedLoaderTaskOnPostExecute(boolean hasFlow, boolean refresh);
	public void buzzFeedLoaderTaskOnCanceled(boolean refresh);
}
