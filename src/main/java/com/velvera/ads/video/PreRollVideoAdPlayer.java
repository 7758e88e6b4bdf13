package com.velvera.ads.video;

import com.velvera.android.vcr.player.VCRVideoPlayer;
import com.velvera.android.vcr.player.VideoSurfacePresenter;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import app.logging.AdLogger;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Bridges the IMA VideoAdPlayer to a VCR presenter: IMA calls drive the presenter, and presenter
 * state changes go back out as IMA callbacks.
 */
public class PreRollVideoAdPlayer implements VideoSurfacePresenter.Listener, VideoAdPlayer {
    private final AdsLoader mAdsLoader;
    private final AdContentListener mAdContentListener;

    /**
     * Hold the values from the previous onStateChanged call, so each call can tell a resume from a
     * first start.
     */
    private int mPlaybackState;
    private boolean mPlayWhenReady;
    /**
     * Set once the first onPlay has gone out. Until the next loadAd, every start is reported as onResume.
     */
    private boolean mStarted;
    private VideoSurfacePresenter mVideoPresenter;

    /**
     * Copy-on-write, so callbacks added during a dispatch loop don't break the iteration.
     */
    private final CopyOnWriteArrayList<VideoAdPlayerCallback> callbacks = new CopyOnWriteArrayList<VideoAdPlayerCallback>();

    private long lastPosition; // Last reported ad position, used to detect when playback restarts

    /**
     * Receives the ad content uri that should be played
     */
    interface AdContentListener {
        void setAdContent(final String contentUri);
    }

    /**
     * Simple constructor, make sure to pass in a valid presenter instance
     */
    PreRollVideoAdPlayer(final VideoSurfacePresenter videoPresenter, final AdsLoader adsLoader, final AdContentListener adContentListener) {
        // videoPresenter must be non-null, since the constructor dereferences it straight away.
        mVideoPresenter = videoPresenter;
        mAdsLoader = adsLoader;
        mAdContentListener = adContentListener;

        // Listen for changes in state from the player
        mVideoPresenter.addListener(this);
    }

    @Override
    public void addCallback(VideoAdPlayerCallback callback) {
        if (!callbacks.contains(callback)) { // Prevent duplicates
            callbacks.add(callback);
        }
    }

    @Override
    public void removeCallback(VideoAdPlayerCallback callback) {
        // Removes the callback from the list; the player stays attached for the others and is
        // let go once none is left
        callbacks.remove(callback);
        if (callbacks.isEmpty() && mVideoPresenter != null) {
            mVideoPresenter.removeListener(this);
        }
    }

    @Override
    public VideoProgressUpdate getAdProgress() {
        // First we make safety checks on whether we have a valid player instance and whether it is prepared before querying for the relevant information
        if (mVideoPresenter != null) {
            // Not ready if the player is prepared but doesn't report a duration, or if it is not prepared at all
            if (mVideoPresenter.isPrepared() && mVideoPresenter.getDuration() <= 0) {
                return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
            } else if (mVideoPresenter.isPrepared()) {
                final long position = mVideoPresenter.getCurrentPosition();
                final long duration = mVideoPresenter.getDuration();
                // Log the current position and duration
                AdLogger.d("Ad Progress: " + position);
                AdLogger.d("Ad Duration: " + duration);

                // A position lower than the last one means the ad restarted, so treat it as complete
                if (lastPosition > position) {
                    // Ad is complete, send ended callback
                    handleVideoComplete();
                }

                // Updated only after the comparison, so each drop in position fires completion
                // once. loadAd also resets this field for each new ad.
                lastPosition = position;
                return new VideoProgressUpdate(position, duration);
            }
        }
        return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
    }

    @Override
    public void loadAd(final String url) {
        // The listener here is the loader, which puts this uri on the shared presenter.
        lastPosition = 0;
        mStarted = false;
        mAdContentListener.setAdContent(url);
    }

    @Override
    public void pauseAd() {
        mVideoPresenter.pause();
    }

    @Override
    public void playAd() {
        mVideoPresenter.play();
    }

    @Override
    public void resumeAd() {
        // Invoke playAd() to handle any differences in play vs resume
        playAd();
    }

    @Override
    public void stopAd() {
    }

    @Override
    public void onAudioMutedStateChanged(boolean muted) {
    }

    @Override
    public void onPlayerPrepared(VCRVideoPlayer player) {
    }

    /**
     * A stop is reported as a pause, not an end, and durationMs is ignored.
     */
    @Override
    public void onPlayerStopped(final VideoSurfacePresenter videoPresenter, final long durationMs) {
        // Report the stopped player as paused
        for (VideoAdPlayerCallback callback : callbacks) {
            callback.onPause();
        }
    }

    @Override
    public void onPlayerReleased(final VideoSurfacePresenter videoPresenter, final long durationMs) {
        // Do nothing
    }

    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {
        AdLogger.d("onStateChanged: " + playbackState);
        switch (playbackState) {
            case 4: // ready
                if (playWhenReady) {
                    // Counts as a resume only if the player was already ready and had
                    // playWhenReady false. Arriving at ready from any other state goes to the
                    // start branch.
                    if (!mPlayWhenReady && mPlaybackState == 4) {
                        // Resume playback
                        for (VideoAdPlayerCallback callback : callbacks) {
                            callback.onResume();
                        }
                    } else {
                        // Start playback
                        for (VideoAdPlayerCallback callback : callbacks) {
                            if (!mStarted) {
                                callback.onPlay();
                            } else {
                                callback.onResume();
                            }
                        }
                        // Set after the loop so every callback sees the same mStarted value.
                        // Setting it inside the loop would send onPlay only to the first callback.
                        if (!mStarted) {
                            mStarted = true;
                        }
                    }
                } else {
                    // User paused the player
                    for (VideoAdPlayerCallback callback : callbacks) {
                        callback.onPause();
                    }
                }
                break;
            case 5: // ended
                // Ended playback
                handleVideoComplete();
                break;
            // Unhandled states are still stored below as the previous state.
            default:
                AdLogger.d("Unknown playback state: " + playbackState);
                break;
        }
        // Update our playWhenReady state & the playback state
        mPlayWhenReady = playWhenReady;
        mPlaybackState = playbackState;
    }

    /**
     * Reached both from state 5 and from a drop in position seen in getAdProgress.
     */
    private void handleVideoComplete() {
        // Video is complete. Forward to callbacks and tell the loader the content is complete
        for (VideoAdPlayerCallback callback : callbacks) {
            callback.onEnded();
        }

        mAdsLoader.contentComplete();
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int rotationDegrees, float pixelRatio) {
    }

    @Override
    public void onError(Exception e) {
        // Ad Content wasn't able to be played back. Send the Error callback to notify the SDK to move on
        for (VideoAdPlayerCallback callback : callbacks) {
            callback.onError();
        }
    }

    @Override
    public void onPositionDiscontinuity(int previousIndex, long preTransitionPositionMs, int newIndex) {
    }
}
