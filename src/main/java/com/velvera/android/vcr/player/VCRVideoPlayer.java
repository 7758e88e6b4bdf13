/*
 * Declares what a video player offers its callers: they can register state and error listeners,
 * attach or clear a rendering surface, prepare a URL with its video type, control playback, repeat
 * and audio, and read state, position, duration and buffering. The player itself also receives ad
 * events, and a nested factory creates instances.
 */
package com.velvera.android.vcr.player;

import android.view.Surface;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.velvera.android.vcr.model.VideoType;

public interface VCRVideoPlayer extends VCRAdEventListener {


    /**
     * Playback state codes, numbered one to five, so no state uses zero.
     */
    int STATE_IDLE      = 1;
    int STATE_PREPARING = 2;
    int STATE_BUFFERING = 3;
    int STATE_READY     = 4;
    int STATE_ENDED     = 5;

    void addListener(Listener listener);

    void removeListener(Listener listener);

    void setAdEventListener(VCRAdEventListener listener);

    void setSurface(Surface surface);

    void setPlayWhenReady(boolean playWhenReady);

    void prepare(@NonNull String url, @NonNull VideoType type);

    void seekTo(long positionMs);

    void stop();

    void setRepeat(boolean enabled);

    void clearSurface();

    void setDebugLoggingEnabled(boolean enabled);

    /**
     * The annotation limits volume to the range 0 to 1, inclusive.
     */
    void setAudioVolume(@FloatRange(from = 0f, to = 1f) float volume);

    void setAudioMuted(boolean isMute);

    boolean isPlayingAd();

    void release();

    long getDuration();

    int getPlaybackState();

    long getCurrentPosition();

    boolean getPlayWhenReady();

    long getBufferedPercentage();

    interface Listener {

        /**
         * Represents an Exception in the VCRVideoPlayer object.
         */
        void onError(Exception error);

        void onStateChanged(boolean playWhenReady, int playbackState);

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

        void onPositionDiscontinuity(int oldMediaItemIndex, long oldPositionMsInCurrentWindow, int reason);
    }

    /**
     * Lets callers obtain a player without naming its implementing class.
     */
    interface Factory {
        VCRVideoPlayer createVideoPlayer();
    }
}
