/*
 * Adapts a VideoSurfacePresenter to the platform MediaController. Play, pause, current position
 * and play state go to the presenter, while buffering, duration and seeking read the presenter's
 * VCRVideoPlayer and fall back to 0 or no action when there is none. A duration equal to
 * UNKNOWN_TIME is reported as 0, and seeks are clamped to the reported duration.
 */
package com.velvera.android.vcr.player;

import android.widget.MediaController;

import androidx.annotation.NonNull;

/**
 * {@link MediaController.MediaPlayerControl} implementation for ease of use in platform's {@link
 * MediaController}.
 */
public class VCRPlayerControl implements MediaController.MediaPlayerControl {
    /**
     * Compared with the player's duration to detect a duration that is not yet known.
     */
    private static final long UNKNOWN_TIME = Long.MIN_VALUE + 1;

    @NonNull
    private final VideoSurfacePresenter mPresenter;

    /**
     * Instantiates a new VCRPlayerControl.
     *
     * @param presenter to use to play state data and other control elements.
     */
    public VCRPlayerControl(@NonNull VideoSurfacePresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public int getAudioSessionId() {
        // Throws for every caller; no audio session id is exposed.
        throw new UnsupportedOperationException();
    }

    @Override
    public int getBufferPercentage() {
        int bufferedPercentage;
        if (mPresenter.getVideoPlayer() != null) {
            bufferedPercentage = (int)mPresenter.getVideoPlayer().getBufferedPercentage();
        } else {
            bufferedPercentage = 0;
        }

        return bufferedPercentage;
    }

    @Override
    public int getCurrentPosition() {
        // The presenter's long position is narrowed to int.
        return (int)mPresenter.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        int duration;
        if (mPresenter.getVideoPlayer() != null) {
            VCRVideoPlayer player = mPresenter.getVideoPlayer();
            // An unknown duration is reported as 0, so the controller sees no length rather than a
            // huge negative value.
            if (player.getDuration() == UNKNOWN_TIME) {
                duration = 0;
            } else {
                duration = (int)player.getDuration();
            }
        } else {
            duration = 0;
        }

        return duration;
    }

    @Override
    public boolean isPlaying() {
        return mPresenter.isPlaying();
    }

    @Override
    public void pause() {
        mPresenter.pause();
    }

    @Override
    public void seekTo(int timeMs) {
        if (mPresenter.getVideoPlayer() != null) {
            VCRVideoPlayer player = mPresenter.getVideoPlayer();
            // An unknown duration forces the seek to 0; otherwise the target is clamped to the
            // range from 0 to the duration. For example, with a duration of 60000, timeMs 90000
            // seeks to 60000 and timeMs -200 seeks to 0.
            long duration = player.getDuration();

            // If not ready, reset the next seek value to zero.
            long seekTo = duration == UNKNOWN_TIME ? 0 : Math.min(Math.max(0, timeMs), getDuration());
            player.seekTo(seekTo);
        }
    }

    @Override
    public void start() {
        mPresenter.play();
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }
}
