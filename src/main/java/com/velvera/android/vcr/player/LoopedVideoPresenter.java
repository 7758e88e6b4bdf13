/*
 * Video presenter that seeks back to the start whenever the player reports playback state 5 while
 * looping is enabled, which is the default.
 */
package com.velvera.android.vcr.player;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

public class LoopedVideoPresenter extends VCRDefaultVideoPlayerPresenter {
    private boolean mLoopingEnabled = true;

    public LoopedVideoPresenter(@NonNull Context context) {
        super(context);
    }

    @VisibleForTesting
    public LoopedVideoPresenter(@NonNull VCRVideoPlayer.Factory videoPlayerFactory) {
        super(videoPlayerFactory);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // The base presenter handles the state first, and only then does the seek to zero happen.
        super.onPlayerStateChanged(playWhenReady, playbackState);
        if (playbackState == 5 && this.mLoopingEnabled) {
            seekTo(0L);
        }
    }

    /**
     * With looping disabled, playback stays at state 5 and no seek is issued.
     */
    public void setLoopingEnabled(boolean loopingEnabled) {
        this.mLoopingEnabled = loopingEnabled;
    }
}
