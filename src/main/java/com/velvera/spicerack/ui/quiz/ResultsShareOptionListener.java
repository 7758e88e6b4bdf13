/*
 * Receives link clicks and share requests from the results view.
 */
package com.velvera.spicerack.ui.quiz;

import com.velvera.toolkit.util.ShareChannel;

public interface ResultsShareOptionListener {

	void onUrlClicked(String url);
	void share(ShareChannel channel);
}
