package com.velvera.common.ui.videoviewer;

import android.view.View;

import com.velvera.android.vcr.util.SystemUiHelper;

/**
 * A tap on the video viewer's video (kind 0): the first tap before anything plays starts playback;
 * later taps hide the controls when they show, else show them and hide them again after a while.
 */
public final class VideoViewerTapListener implements View.OnClickListener {
    public final BaseVideoViewerFragment fragment;
    public final int kind;

    public VideoViewerTapListener(BaseVideoViewerFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (fragment.playbackState == 1 && !fragment.getVideoPresenter().isPlaying()) {
            fragment.getVideoPresenter().play();
            return;
        }
        SystemUiHelper helper = fragment.systemUiHelper;
        if (fragment.playerControlView.isControllerShown()) {
            if (helper != null) {
                helper.hide();
            }
        } else {
            fragment.resetHideTimer();
        }
    }
}
