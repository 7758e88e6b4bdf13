/*
 * Gives each of the eight presenter and player callbacks an empty body, so a subclass overrides
 * only the callbacks it handles and the rest do nothing.
 */
package com.velvera.android.vcr.player.listener;

import com.velvera.android.vcr.player.VCRVideoPlayer;
import com.velvera.android.vcr.player.VideoSurfacePresenter;

/**
 * A presenter listener that ignores every callback; listeners extend it and override the ones they
 * need.
 */
public class VideoSurfacePresenterListenerImpl implements VideoSurfacePresenter.Listener {
    @Override
    public void onPlayerPrepared(VCRVideoPlayer player) {
    }

    /**
     * positionMs is the position saved when the player stopped. The presenter has already dropped
     * its player by the time this runs.
     */
    @Override
    public void onPlayerStopped(VideoSurfacePresenter<?> presenter, long positionMs) {
    }

    @Override
    public void onPlayerReleased(VideoSurfacePresenter<?> presenter, long positionMs) {
    }

    @Override
    public void onAudioMutedStateChanged(boolean muted) {
    }

    @Override
    public void onError(Exception error) {
    }

    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }

    @Override
    public void onPositionDiscontinuity(int oldMediaItemIndex, long oldPositionMsInCurrentWindow, int reason) {
    }
}
