/*
 * Show page that plays, shares and opens show content, adding casting and tap-to-play handling to
 * BaseShowPageFragment. onCreate builds the data loader and cast manager and reads the tap-to-play
 * experiment. onResume creates and starts a fresh ShowPresenter, which onPause stops. While
 * casting or under tap-to-play, autoplay is stopped instead of following list visibility. A video
 * tap launches the pre-roll ad viewer with ad index, show details and an optional up-next intent.
 * Post and spicy taps open SpicyActivity, and shares are tracked on tap and again on completion.
 */
package com.velvera.android.ui.buffet.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;

import com.velvera.ads.experiments.FeedPreRollAdsTest;
import com.velvera.analytics.tracking.AnalyticsDispatcher;
import com.velvera.analytics.tracking.AnalyticsTracker;
import com.velvera.android.activity.PreRollAdVideoViewerActivity;
import com.velvera.android.activity.SpicyActivity;
import com.velvera.android.data.AppEnvironment;
import com.velvera.android.data.show.ShowDataLoader;
import com.velvera.android.settings.CastSettings;
import com.velvera.android.settings.ContentSettings;
import com.velvera.android.vcr.util.VideoPlaybackUtils;
import com.velvera.commonutils.StringUtils;
import com.velvera.mediaviewer.chromecast.CastManager;
import com.velvera.showx.showpage.BaseShowPageFragment;
import com.velvera.showx.showpage.ShowPresenter;
import com.velvera.spicerack.ui.view.SpicyView;
import com.velvera.toolkit.content.FlowItem;
import com.velvera.toolkit.content.PostContent;
import com.velvera.toolkit.content.VideoContent;
import com.velvera.toolkit.content.WeaverEmbed;
import com.velvera.toolkit.sharmo.ShareManager;
import com.velvera.toolkit.util.ContentUtils;
import com.velvera.toolkit.util.Logger;

public class ShowPageFragment extends BaseShowPageFragment {

    private CastManager castManager;
    @Nullable
    private ShareManager.ShareActionListener shareListener;
    private ShowDataLoader showDataLoader;
    /**
     * Replaced by a new instance on every onResume and stopped in onPause, so it lives only across
     * one resumed period.
     */
    private ShowPresenter showPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showDataLoader = new ShowDataLoader(getActivity(), AnalyticsTracker.getInstance(), AnalyticsDispatcher.getInstance(),
                AppEnvironment.getUserAgent(getActivity()));
        castManager = CastManager.getInstance(getActivity());
        tapToPlay = FeedPreRollAdsTest.isTapToPlay();
    }

    @Override
    public void onResume() {
        super.onResume();

        showPresenter = new ShowPresenter(recyclerView, castManager, autoPlayManager);
        showPresenter.start();
    }

    @Override
    protected void refreshContent() {
        // While casting, the adapter only rebinds its existing items instead of running the parent
        // refresh.
        if (castManager.isCasting()) {
            adapter.notifyDataSetChanged();
        } else {
            super.refreshContent();
        }
    }

    @Override
    public void loadMore() {
        // Casting or tap-to-play also stops autoplay; the next page loads either way.
        if (castManager.isCasting() || FeedPreRollAdsTest.isTapToPlay()) {
            autoPlayManager.stopAutoPlay();
        }
        super.loadMore();
    }

    @Override
    protected void onVisibilityChanged(boolean isFullyVisible) {
        // Visibility changes never reach the parent's handling while casting or under
        // tap-to-play.
        if (castManager.isCasting() || FeedPreRollAdsTest.isTapToPlay()) {
            autoPlayManager.stopAutoPlay();
        } else {
            super.onVisibilityChanged(isFullyVisible);
        }
    }

    @Override
    public void onPause() {
        showPresenter.stop();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        shareListener = null;
        super.onDestroy();
    }

    @Override
    public void onDataLoaded() {
    }

    @Override
    public void onVideoPlayClicked(@NonNull VideoContent videoContent, long currentPosition, int videosPlayed, boolean isAutoPlay, @Nullable ImageView thumbView) {
        // The play count doubles as the selected index, and it also drives the ad index below.
        this.selectedVideoIndex = videosPlayed;
        showTracker.trackVideoPlay(videoContent, videosPlayed, currentPosition, isAutoPlay);

        // The ad index counts from 1 to 6 and then stays "-infinite": videosPlayed 0 gives "1", 5
        // gives "6", 6 or more give "-infinite". The ad tag is "shows", and the playback type is
        // "tap_to_play_auto" even when isAutoPlay is true.
        final PreRollAdVideoViewerActivity.AdIntentBuilder intentBuilder = new PreRollAdVideoViewerActivity.AdIntentBuilder();
        ((PreRollAdVideoViewerActivity.AdIntentBuilder) ((PreRollAdVideoViewerActivity.AdIntentBuilder) intentBuilder
                .setVideoContent(videoContent)
                .setStartPosition(currentPosition)
                .setAdTagUrl("shows")
                .setAdIndex(videosPlayed > 5 ? "-infinite" : String.valueOf(videosPlayed + 1))
                .setItemPosition(videosPlayed)
                .setPageName(pageName))
                .setPlaybackType("tap_to_play_auto"))
                .setCastEnabled(CastSettings.isCastEnabled());

        // show id and name
        if (videoContent.getShow() != null) {
            // Show id and name are set only when the video has a show; otherwise the builder keeps
            // whatever defaults it has.
            intentBuilder.setShowId(videoContent.getShow().getId());
            intentBuilder.setShowName(videoContent.getShow().getName());
        }

        // spicy up next
        if (!StringUtils.isEmpty((CharSequence) videoContent.getSourceUri()) && ContentUtils.isValidShow(videoContent.getShow())) {
            // An up-next intent is attached only when the video has a non-empty source URI and a
            // show that ContentUtils accepts as valid.
            Intent upNextIntent = SpicyActivity.createUrlIntent((Context) getActivity(), videoContent.getSourceUri(), (String) null,
                    ContentSettings.from(getActivity()));
            intentBuilder.setUpNextIntent(upNextIntent);
        }

        intentBuilder.setThumbnailView(thumbView);

        // With a thumbnail, the launch runs a shared-element transition keyed by the thumbnail's
        // transition name; without one it starts plainly.
        if (thumbView != null) {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    getActivity(), thumbView, thumbView.getTransitionName());
            startActivity(intentBuilder.build(getActivity()), options.toBundle());
        } else {
            startActivity(intentBuilder.build(getActivity()));
        }

        // Recorded only after the activity has been started.
        setLastPlaybackType("tap_to_play_auto");
    }

    @Override
    public void onPostClicked(@NonNull PostContent postContent, int currentPosition, @Nullable ImageView thumbView, View cardView) {
        SpicyActivity.startWithPost(getActivity(), postContent, pageName, ContentSettings.from(getActivity()),
                SpicyView.QUIZ_DEFAULT_COLOR, cardView, null);
        // The click is tracked after SpicyActivity starts, using the card's list position.
        showDataLoader.trackPostClick(pageName, postContent, currentPosition);
    }

    @Override
    public void onShareClicked(FlowItem flowItem, final int currentPosition) {
        // The cast assumes the item's content is a VideoContent; null content is logged and the
        // share is abandoned.
        final VideoContent videoContent = (VideoContent) flowItem.getContent();
        if (videoContent == null) {
            Logger.e("BaseShowPageFragment.onShareClicked",
                    "Unable to perform share action. Required content was not available.");
            return;
        }

        final String shareUrl = videoContent.getShareUrl();
        if (TextUtils.isEmpty(shareUrl)) {
            Logger.e("BaseShowPageFragment.onShareClicked",
                    "Unable to perform share action. Share URL is not available.");
            return;
        }

        // The last playback position is looked up by video key now, so the completion event
        // reports where playback stood when share was tapped.
        final String videoKey = ContentUtils.getVideoKey(ContentUtils.getVideoUrl(videoContent));
        final long lastPosition = VideoPlaybackUtils.getLastKnownVideoPosition(playbackCache, videoKey);

        final WeaverEmbed.Show videoContentShow = videoContent.getShow();
        final String showId = videoContentShow != null ? videoContentShow.getId() : null;
        final String showTitle = videoContentShow != null ? videoContentShow.getName() : null;

        // track share tapped
        showTracker.trackShareTapped();

        // Captures the values computed above, so completion tracking does not re-read content; the
        // field holding it is cleared in onDestroy.
        shareListener = new ShareManager.ShareActionListener() {
            @Override
            public void onShareAction(@Nullable String type) {
                // track share completed
                showTracker.trackShareCompleted(videoContent.getId(), videoKey, showId, showTitle, type, lastPosition, currentPosition);
            }
        };

        ShareManager.shareWithListener(getActivity(), videoContent.getSubject(), shareUrl, shareListener);
    }


    @Override
    public void onSpicyClicked(@NonNull String url) {
        // No page name or extra tracking is passed for spicy taps, unlike post taps.
        SpicyActivity.startWithUrl(getActivity(), url, null, ContentSettings.from(getActivity()));
    }
}
