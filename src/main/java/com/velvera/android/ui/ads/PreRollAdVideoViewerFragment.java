/*
 * Plays a video in VideoViewerFragment, optionally after a pre-roll ad. On the first onCreateView,
 * if the pre-roll experiment allows ads and the user is outside the holdout group, it sets
 * adPlaying and starts a PreRollVideoLoader. The loader reports back through the PreRollAdListener
 * callbacks: initiateContentPlayback clears the flag and loads the real video, and resetAdFlag
 * only clears the flag. If no ad is requested, orientation goes straight back to the sensor.
 * onPause pauses and drops any loader.
 */
package com.velvera.android.ui.ads;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.velvera.ads.experiments.FeedPreRollAdsTest;
import com.velvera.ads.experiments.ProgrammaticABTest;
import com.velvera.ads.listener.PreRollAdListener;
import com.velvera.ads.video.PreRollVideoLoader;
import com.velvera.android.data.AppEnvironment;
import com.velvera.android.vcr.model.VideoType;
import com.velvera.mediaviewer.VideoViewerFragment;

public class PreRollAdVideoViewerFragment extends VideoViewerFragment implements PreRollAdListener {
    private PreRollVideoLoader adLoader;

    /**
     * If true, this is the first time the view has been visible for this video, which means its
     * ok to try and auto-play a pre-roll, if there is one.
     */
    private boolean firstViewPending = true;

    /**
     * Because firstViewPending is cleared on every pass, only the first view creation for this
     * fragment instance can request an ad; any later one goes straight to sensor orientation.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        if(firstViewPending && FeedPreRollAdsTest.getShouldShowPreRollAds()
                           && !ProgrammaticABTest.getInHoldoutGroup()
           ) {
            adPlaying = true;
            requestPreRollAd();
        }
        else {
            setSensorOrientation();
        }

        firstViewPending = false;
        return view;
    }

    private void requestPreRollAd() {
        // The presenter is emptied before the loader takes it over, so the real video reaches it
        // only later through loadContent.
        videoPresenter.setContent(null, VideoType.OTHER);
        String userAgent = AppEnvironment.getUserAgent(getActivity().getApplicationContext());

        // The loader gets the application context rather than the activity, and gets this
        // fragment's view id as a string plus this fragment as its listener.
        adLoader = new PreRollVideoLoader
                (
                        getActivity().getApplicationContext(),
                        videoPresenter,
                        viewHolder.getVideoSurfaceContainer(),
                        getAdContainer(),
                        userAgent,
                        getAdTagUrl(),
                        getAdIndex(),
                        this,
                        getTrackingData(),
                        String.valueOf(getId())
                );
        adLoader.requestAd();
    }

    /**
     * Lets the device sensor pick the screen orientation again.
     */
    private void setSensorOrientation(){
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    protected String getAdTagUrl() {
        // Both ad values are read from the fragment arguments, and Bundle.getString returns null
        // when a key was never set.
        return getArguments().getString("KEY_AD_TAG_URL");
    }

    protected String getAdIndex() {
        return getArguments().getString("KEY_AD_INDEX");
    }

    @Override
    public void initiateContentPlayback() {
        setSensorOrientation();
        adPlaying = false;
        loadContent();
    }

    @Override
    public void setContentSpecificViewVisibility(int visibility) {
        viewHolder.getVideoOverlayContainer().setVisibility(visibility);
        viewHolder.getVideoFooterView().setVisibility(visibility);
    }

    @Override
    public void resetAdFlag() {
        adPlaying = false;
    }

    @Override
    public void onPause() {
        // The loader is nulled after pausing, and firstViewPending is already false, so returning
        // to this fragment does not request or resume the ad.
        if(adLoader != null) {
            adLoader.onPause();
            adLoader = null;
        }

        super.onPause();
    }

    @Override
    protected void loadContent() {
        // The video type is inferred again from the URL on each load.
        videoPresenter.setContent(getVideoUrl(), VideoType.inferContentType(getVideoUrl()));
        super.loadContent();
    }
}
