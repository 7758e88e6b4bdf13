/*
 * Callback for showing pop quiz ads and their poll results, placing a programmatic ad at an index,
 * or reporting that an ad failed to load.
 */
package com.velvera.spicerack.ui.view;

import com.velvera.toolkit.content.PublisherAdContent;
import com.velvera.toolkit.networking.model.spicerack.PollResultItem;

public interface ViewListener {

    void displayPopQuizAd(PopQuizAdContent popQuizContent, int adCount);

    void displayPopQuizAdResult(PollResultItem result, int adIndex);

    void onProgrammaticAdReceived(PublisherAdContent ad, int index);

    void onAdLoadFailed();
}
