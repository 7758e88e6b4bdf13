/*
 * Declares the callbacks a content card uses to talk to its host: display and ad tracking, promo
 * ad loading, image and share actions, photo set clicks, starts of trivia, personality and
 * checklist quizzes, poll answers, video events and analytics. It extends VideoReloadListener and
 * redeclares its reload callback. isResponsesEnabled is the only method that returns a value, so
 * cards can query the host as well as notify it.
 */
package com.velvera.spicerack.ui.protocol;

import com.velvera.common.video.VideoReloadListener;
import com.velvera.spicerack.data.constant.WebAnalyticsType;
import com.velvera.spicerack.data.model.ImageSpice;
import com.velvera.spicerack.data.model.PhotosetCollectionSpice;
import com.velvera.spicerack.data.model.SubBuzz;
import com.velvera.spicerack.data.model.quiz.PollQuizSpice;
import com.velvera.toolkit.content.AdContent;
import com.velvera.toolkit.content.FlowItem;

public interface SpicyCardListener extends VideoReloadListener {

    void onItemDisplayed(SubBuzz appendSpice, int position);

    void onAdCellDisplayed(AdContent associatedAdCell);

    void onLoadPromoAd(FlowItem flowItem);

    void onImageClick(ImageSpice imageSpice);

    void onImageShare(ImageSpice imageSpice);

    void onShareEvent(String parentId, String buzzTitle);

    void playYoutube(String videoId);

    void onPhotoSetClicked(PhotosetCollectionSpice appendSpice, int position);

    void startTriviaQuiz(int position, SubBuzz appendSpice);

    void startPersonalityQuiz(int position, SubBuzz appendSpice);

    void startChecklistQuiz(int position, SubBuzz appendSpice);

    void onPollAnswer(PollQuizSpice appendSpice, String questionSpiceId, String answerSpiceId);

    void onSharePoll(String shareText, String shareUrl, String shareTitle);

    void viewResponses();

    /**
     * Passes the host an adapter position to scroll or adjust to.
     */
    void onAdjustPosition(int position);

    void onVideoAutoPlayStopped(String videoId);

    @Override
    void onVideoReloadClicked();

    /**
     * The only non-void method; cards read it to decide whether response-related UI applies.
     */
    boolean isResponsesEnabled();

    void onAnalyticsEvent(WebAnalyticsType webAnalyticsType, String postName);
}
