package com.velvera.android.vcr.player;

import android.content.Context;
import android.view.Surface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvera.android.vcr.model.VideoType;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Drives one {@link VCRVideoPlayer} for a target view: content, play/pause/stop, release, mute, and
 * the position cache (content url to last position) that lets playback resume where it stopped.
 * The player comes from the factory when content is set; it reports its state and ad events back
 * here, and subclasses hook {@link #onPlayerStateChanged}, {@link #onPositionDiscontinuity},
 * {@link #onAdPlay} and {@link #onAdEnd}.
 *
 * @param <T> the view the video is shown in
 */
public abstract class VideoSurfacePresenter<T extends View> implements VCRVideoPlayer.Listener, VCRAdEventListener {
    @Nullable
    private final VCRVideoPlayer.Factory mVideoPlayerFactory;
    @Nullable
    protected VCRVideoPlayer mVideoPlayer;
    @Nullable
    private T mTargetView;
    @Nullable
    private Surface mSurface;
    @Nullable
    private String mContentUrl;
    @NonNull
    private VideoType mContentType = VideoType.NONE;
    @Nullable
    private Map<String, Long> mPositionCache;
    private boolean mDebugLoggingEnabled;
    private boolean mAudioMuted;
    private final CopyOnWriteArrayList<Listener> mListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<VCRAdEventListener> mAdEventListeners = new CopyOnWriteArrayList<>();

    /**
     * Hears the player's callbacks through this presenter, and what the presenter does to the
     * player: prepared on play, stopped, released (with the position reached), mute changes.
     */
    public interface Listener extends VCRVideoPlayer.Listener {
        void onPlayerPrepared(VCRVideoPlayer player);

        void onPlayerStopped(VideoSurfacePresenter<?> presenter, long positionMs);

        void onPlayerReleased(VideoSurfacePresenter<?> presenter, long positionMs);

        void onAudioMutedStateChanged(boolean muted);
    }

    public void addListener(@NonNull Listener listener) {
        mListeners.addIfAbsent(listener);
    }

    public void removeListener(@NonNull Listener listener) {
        mListeners.remove(listener);
    }

    /** The ad callbacks that this presenter gets are handed on to [listener] too. */
    public void addAdEventListener(@NonNull VCRAdEventListener listener) {
        mAdEventListeners.addIfAbsent(listener);
    }

    /** Players come from the app's engine: a {@link DefaultVCRVideoPlayerFactory} (ExoPlayer). */
    protected VideoSurfacePresenter(@NonNull Context context) {
        mVideoPlayerFactory = new DefaultVCRVideoPlayerFactory(context);
    }

    protected VideoSurfacePresenter(@NonNull VCRVideoPlayer.Factory videoPlayerFactory) {
        mVideoPlayerFactory = videoPlayerFactory;
    }

    /** Binds the view that shows the video; null detaches the current one. */
    public void setTargetView(@Nullable T targetView) {
        if (mTargetView == targetView) {
            return;
        }
        if (mTargetView != null) {
            detachSurface(mTargetView);
        }
        mTargetView = targetView;
        if (targetView != null) {
            attachSurface(targetView);
        } else {
            setSurface(null);
        }
    }

    @Nullable
    public T getTargetView() {
        return mTargetView;
    }

    /** Makes a surface for the target view and hands it to {@link #setSurface} once it exists. */
    protected abstract void attachSurface(@NonNull T targetView);

    protected abstract void detachSurface(@NonNull T targetView);

    /** Hands the surface to the player; the surface it replaces is released once swapped out. */
    protected void setSurface(@Nullable Surface surface) {
        Surface old = mSurface;
        mSurface = surface;
        if (mVideoPlayer != null) {
            if (surface != null) {
                mVideoPlayer.setSurface(surface);
            } else {
                mVideoPlayer.clearSurface();
            }
        }
        if (old != null && old != surface) {
            old.release();
        }
    }

    /** Sets the content to play; a null url (or a new url) stops the current one. */
    public void setContent(@Nullable String url, @NonNull VideoType type) {
        if (url != null && url.equals(mContentUrl) && type == mContentType) {
            return;
        }
        stop();
        mContentUrl = url;
        mContentType = type;
    }

    @Nullable
    public String getContentUrl() {
        return mContentUrl;
    }

    public void play() {
        if (mContentUrl == null || mContentType == VideoType.NONE) {
            return;
        }
        if (mVideoPlayer == null) {
            if (mVideoPlayerFactory == null) {
                return;
            }
            mVideoPlayer = mVideoPlayerFactory.createVideoPlayer();
            mVideoPlayer.addListener(this);
            mVideoPlayer.setAdEventListener(this);
            mVideoPlayer.setDebugLoggingEnabled(mDebugLoggingEnabled);
            mVideoPlayer.setAudioMuted(mAudioMuted);
            if (mSurface != null) {
                mVideoPlayer.setSurface(mSurface);
            }
            mVideoPlayer.prepare(mContentUrl, mContentType);
            Long position = mPositionCache != null ? mPositionCache.get(mContentUrl) : null;
            if (position != null && position > 0) {
                mVideoPlayer.seekTo(position);
            }
            for (Listener listener : mListeners) {
                listener.onPlayerPrepared(mVideoPlayer);
            }
        }
        mVideoPlayer.setPlayWhenReady(true);
    }

    public void pause() {
        if (mVideoPlayer != null) {
            mVideoPlayer.setPlayWhenReady(false);
        }
    }

    /** Stops playback and frees the player, keeping the position in the cache. */
    public void stop() {
        if (mVideoPlayer != null) {
            long position = savePosition();
            mVideoPlayer.stop();
            releasePlayer();
            for (Listener listener : mListeners) {
                listener.onPlayerStopped(this, position);
            }
        }
    }

    /** Frees the player, keeping the position in the cache. */
    public void release() {
        if (mVideoPlayer != null) {
            long position = savePosition();
            releasePlayer();
            for (Listener listener : mListeners) {
                listener.onPlayerReleased(this, position);
            }
        }
    }

    private long savePosition() {
        long position = mVideoPlayer.getCurrentPosition();
        if (mPositionCache != null && mContentUrl != null) {
            if (mVideoPlayer.getPlaybackState() == VCRVideoPlayer.STATE_ENDED) {
                mPositionCache.remove(mContentUrl);
            } else {
                mPositionCache.put(mContentUrl, position);
            }
        }
        return position;
    }

    private void releasePlayer() {
        VCRVideoPlayer player = mVideoPlayer;
        mVideoPlayer = null;
        player.removeListener(this);
        player.setAdEventListener(null);
        player.release();
    }

    public void seekTo(long positionMs) {
        if (mVideoPlayer != null) {
            mVideoPlayer.seekTo(positionMs);
        }
    }

    @Nullable
    public VCRVideoPlayer getVideoPlayer() {
        return mVideoPlayer;
    }

    public long getCurrentPosition() {
        if (mVideoPlayer != null) {
            return mVideoPlayer.getCurrentPosition();
        }
        Long cached = mPositionCache != null && mContentUrl != null ? mPositionCache.get(mContentUrl) : null;
        return cached != null ? cached : 0;
    }

    /** The content's duration, or 0 before a player exists. */
    public long getDuration() {
        return mVideoPlayer != null ? mVideoPlayer.getDuration() : 0;
    }

    /** True while the player wants to play and has not ended or gone idle. */
    public boolean isPlaying() {
        if (mVideoPlayer == null || !mVideoPlayer.getPlayWhenReady()) {
            return false;
        }
        int state = mVideoPlayer.getPlaybackState();
        return state != VCRVideoPlayer.STATE_IDLE && state != VCRVideoPlayer.STATE_ENDED;
    }

    public boolean isPlayingAd() {
        return mVideoPlayer != null && mVideoPlayer.isPlayingAd();
    }

    public void setPositionCache(@Nullable Map<String, Long> positionCache) {
        mPositionCache = positionCache;
    }

    @Nullable
    public Map<String, Long> getPositionCache() {
        return mPositionCache;
    }

    public void setDebugLoggingEnabled(boolean enabled) {
        mDebugLoggingEnabled = enabled;
        if (mVideoPlayer != null) {
            mVideoPlayer.setDebugLoggingEnabled(enabled);
        }
    }

    public void setAudioMuted(boolean muted) {
        boolean changed = mAudioMuted != muted;
        mAudioMuted = muted;
        if (mVideoPlayer != null) {
            mVideoPlayer.setAudioMuted(muted);
        }
        if (changed) {
            for (Listener listener : mListeners) {
                listener.onAudioMutedStateChanged(muted);
            }
        }
    }

    public boolean isAudioMuted() {
        return mAudioMuted;
    }

    /** The player's state callback, under the name subclasses hook. */
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    }

    @Override
    public final void onStateChanged(boolean playWhenReady, int playbackState) {
        onPlayerStateChanged(playWhenReady, playbackState);
        for (Listener listener : mListeners) {
            listener.onStateChanged(playWhenReady, playbackState);
        }
    }

    @Override
    public void onPositionDiscontinuity(int currentWindowIndex, long currentPosition, int reason) {
        for (Listener listener : mListeners) {
            listener.onPositionDiscontinuity(currentWindowIndex, currentPosition, reason);
        }
    }

    @Override
    public void onError(Exception error) {
        for (Listener listener : mListeners) {
            listener.onError(error);
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        for (Listener listener : mListeners) {
            listener.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
        }
    }

    @Override
    public void onAdLoaded() {
        for (VCRAdEventListener listener : mAdEventListeners) {
            listener.onAdLoaded();
        }
    }

    @Override
    public void onAdPlay() {
        for (VCRAdEventListener listener : mAdEventListeners) {
            listener.onAdPlay();
        }
    }

    @Override
    public void onAdPause() {
        for (VCRAdEventListener listener : mAdEventListeners) {
            listener.onAdPause();
        }
    }

    @Override
    public void onAdResume() {
        for (VCRAdEventListener listener : mAdEventListeners) {
            listener.onAdResume();
        }
    }

    @Override
    public void onAdError() {
        for (VCRAdEventListener listener : mAdEventListeners) {
            listener.onAdError();
        }
    }

    @Override
    public void onAdEnd() {
        for (VCRAdEventListener listener : mAdEventListeners) {
            listener.onAdEnd();
        }
    }

    @Override
    public void onAdVolumeChanged(int volume) {
        for (VCRAdEventListener listener : mAdEventListeners) {
            listener.onAdVolumeChanged(volume);
        }
    }
}
