/*
 * Wraps an ExoPlayer behind the VCRVideoPlayer interface. The main constructor builds an HTTP data
 * source chain (wrapped by the configured video cache when one exists), an adaptive track selector
 * and the renderers, then builds the player on them. prepare turns a URL and VideoType into an HLS
 * or progressive MediaSource, attaches a single lazily created VCREventLogger, prepares the player
 * and reapplies the bitrate cap. Volume and surface changes are sent as player messages straight
 * to the audio or video renderers held in mRenderers. Two inner classes pass state changes,
 * discontinuities, errors and video size changes to every registered Listener, and ad callbacks go
 * to one optional ad listener.
 */
package com.velvera.android.vcr.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.velvera.android.vcr.R;
import com.velvera.android.vcr.VCRConfig;
import com.velvera.android.vcr.model.VideoType;
import com.velvera.android.vcr.util.DevicePlaybackInfo;
import com.velvera.android.vcr.util.Preconditions;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.PlayerMessage;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.util.concurrent.CopyOnWriteArrayList;

import logging.Logger2;

/**
 * {@link VCRVideoPlayer} implementation that uses ExoPlayer to play videos.
 */
public class VCRExoPlayer implements VCRVideoPlayer {
    private final VCRConfig mVCRConfig;
    /**
     * Copy-on-write, so the inner callbacks can iterate over it while listeners are being added or
     * removed without a ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<Listener> mListeners = new CopyOnWriteArrayList<>();
    /**
     * Bound to the main looper; renderer and media source events are posted through it.
     */
    private final Handler mMainHandler;
    private final ExoPlayer mPlayer;
    /**
     * Kept so that volume and surface messages can be addressed to individual renderers by track
     * type; the main constructor hands the same array to the player builder.
     */
    private final Renderer[] mRenderers;
    /**
     * Given to the renderers as their event listener, and receives the event logger's video and
     * audio listeners once prepare has run.
     */
    private final ComponentMonitor mComponentMonitor;
    private final DefaultTrackSelector mTrackSelector;
    private final DataSource.Factory mMediaDataSourceFactory;
    /**
     * Static, so every instance shares one bandwidth estimate; both the HTTP factory and the
     * DefaultDataSourceFactory report to it.
     */
    private final static DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    @Nullable
    private VCREventLogger mEventLogger;
    /**
     * Remembered so that a logger created later in prepare starts with the same setting.
     */
    private boolean mIsDebugLoggingEnabled = false;
    private VCRAdEventListener mAdEventListener;

    /**
     * Instantiates a VCRExoPlayer.
     *
     * @param context to use to create the underlying ExoPlayer.
     * @param vcrConfig to draw configuration from.
     */
    public VCRExoPlayer(@NonNull Context context, @NonNull VCRConfig vcrConfig) {
        mVCRConfig = Preconditions.checkNotNull(vcrConfig);
        // Set up DataSource.Factory to be used for retrieving the media
        DataSource.Factory mediaDataSourceFactory = new DefaultHttpDataSourceFactory(
            Util.getUserAgent(context, context.getString(R.string.vcr_module_title)),
            BANDWIDTH_METER, DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS,
            DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS, true);

        // With a cache available, the HTTP factory is wrapped in a cache-backed factory; with
        // none, reads go straight to HTTP.
        final Cache videoCache = VCRConfig.getInstance().getVideoCache();
        if (videoCache != null) {
            mediaDataSourceFactory = new CacheDataSourceFactory(videoCache, mediaDataSourceFactory, 0);
        }

        // Wraps the HTTP (or cache) factory so that non-network URIs can also be opened, while
        // network reads still report to the shared bandwidth meter.
        mMediaDataSourceFactory = new DefaultDataSourceFactory(context, BANDWIDTH_METER,
            mediaDataSourceFactory);

        // Set up player with adaptive track selection
        final DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);
        final AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        // Adaptive selection lets the player switch between stream variants using the bandwidth
        // estimate, within the limits set on the selector's parameters.
        mTrackSelector = new DefaultTrackSelector(trackSelectionFactory);
        mMainHandler = new Handler(Looper.getMainLooper());
        mComponentMonitor = new InternalComponentMonitor();

        // The renderers are built here, not by the player builder, so that this class keeps
        // references to them; the monitor fills all four listener slots (video, audio, text and
        // metadata output).
        mRenderers =
            renderersFactory.createRenderers(mMainHandler, mComponentMonitor, mComponentMonitor,
                mComponentMonitor, mComponentMonitor);

        // Runs before the player is built, so the forced lowest-bitrate constraint is in place for
        // the first track selection.
        configurePlaybackConstraints(mTrackSelector);
        mPlayer = new ExoPlayer.Builder(context, mRenderers).setTrackSelector(mTrackSelector).build();
        // Added once, here; it turns ExoPlayer callbacks into Listener calls.
        mPlayer.addListener(new InternalPlaybackEventListener());
    }

    /**
     * VisibleForTesting Constructor.
     */
    @VisibleForTesting
    public VCRExoPlayer(@NonNull VCRConfig vcrConfig, @NonNull ExoPlayer player,
        @NonNull DataSource.Factory mediaDataSourceFactory,
        @NonNull DefaultTrackSelector trackSelector, @NonNull Renderer[] renderers) {
        // Takes every collaborator from the caller. Only the monitor and the main handler are
        // created here, and no playback-event listener is added to the supplied player.
        mComponentMonitor = new InternalComponentMonitor();
        mMainHandler = new Handler(Looper.getMainLooper());
        mVCRConfig = Preconditions.checkNotNull(vcrConfig);
        mPlayer = Preconditions.checkNotNull(player);
        mMediaDataSourceFactory = Preconditions.checkNotNull(mediaDataSourceFactory);
        mTrackSelector = Preconditions.checkNotNull(trackSelector);
        mRenderers = Preconditions.checkNotNull(renderers);
        configurePlaybackConstraints(mTrackSelector);
    }

    @Override
    public void addListener(Listener listener) {
        // The contains check keeps each listener in the list at most once, so it gets each event
        // once.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * Constructs a {@link MediaSource} ready for playback with a specific MediaType.
     *
     * @param videoUri to extract MediaSource from.
     * @param videoType to use for building a MediaSource specific to the format.
     * @param eventListener to listen for playback events.
     *
     * @return resulting MediaSource built from url.
     */
    @Nullable
    public MediaSource buildMediaSource(@Nullable Uri videoUri, @NonNull VideoType videoType,
        @Nullable VCREventLogger eventListener) {
        // Returns null for a null URI or VideoType.NONE; prepare passes that result straight to
        // the player.
        if (videoUri == null || videoType == VideoType.NONE) {
            Logger2.warn("Unable to build MediaSource. uri=" + videoUri + ", type=" + videoType);
            return null;
        }

        BaseMediaSource mediaSource;

        // HLS builds an HLS source, and OTHER builds a progressive source using the default
        // extractors. Any other VideoType throws IllegalStateException.
        switch (videoType) {
            case HLS:
                mediaSource = new HlsMediaSource.Factory(mMediaDataSourceFactory).createMediaSource(videoUri);
                break;

            case OTHER:
                mediaSource =
                        new ProgressiveMediaSource.Factory(mMediaDataSourceFactory,
                                new DefaultExtractorsFactory()).createMediaSource(videoUri);
                break;

            default:
                throw new IllegalStateException("Unsupported type: " + videoType);
        }

        // Load events are delivered on the main handler to the given logger, which is the one
        // prepare created.
        mediaSource.addEventListener(mMainHandler, eventListener);
        return mediaSource;
    }

    @Override
    public void clearSurface() {
        // Clearing blocks until each video renderer has received the null surface, so the caller
        // can dispose of the old surface once this returns.
        setVideoSurfaceInternal(null, true);
    }

    /**
     * If needed, limits bitrate for video playback.
     */
    @VisibleForTesting
    public void configureVideoBitrateLimitingIfNecessary() {
        DefaultTrackSelector.Parameters parameters = mTrackSelector.getParameters();

        // The configured limit is cast to int. The selector is written only when the wanted cap
        // differs from the current one. For example, enabled with a limit of 800000 and a current
        // cap of Integer.MAX_VALUE sets the cap to 800000. Disabled with a current cap of 800000
        // resets it to Integer.MAX_VALUE, which means no cap.
        int limitBitrate = (int)mVCRConfig.getAdaptiveBitrateLimit();
        if (mVCRConfig.isAdaptiveBitrateLimitingEnabled()) {
            if (parameters.maxVideoBitrate != limitBitrate) {
                mTrackSelector.setParameters(
                        parameters
                                .buildUpon()
                                .setMaxVideoBitrate(limitBitrate));
            }
        } else if (parameters.maxVideoBitrate != Integer.MAX_VALUE) {
            mTrackSelector.setParameters(
                    parameters.buildUpon()
                            .setMaxVideoBitrate(Integer.MAX_VALUE));
        }

    }

    @Override
    public long getBufferedPercentage() {
        return mPlayer.getBufferedPercentage();
    }

    @Override
    public long getCurrentPosition() {
        long position = mPlayer.getCurrentPosition();
        return position;
    }

    /**
     * Retrieves current duration of playback.
     *
     * @return duration of playback.
     */
    @Override
    public long getDuration() {
        long duration = mPlayer.getDuration();
        return duration;
    }

    /**
     * Retrieves the {@link DataSource.Factory} used by this video player.
     *
     * @return factory.
     */
    public DataSource.Factory getMediaDataSourceFactory() {
        return mMediaDataSourceFactory;
    }

    /**
     * Retrieves whether the player is set to immediately update play/pause state upon entering
     * STATE_READY.
     *
     * @return whether the player is doing this or not.
     */
    @Override
    public boolean getPlayWhenReady() {
        return mPlayer.getPlayWhenReady();
    }

    /**
     * Retrieves current playback state.
     *
     * @return playback state.
     */
    @Override
    public int getPlaybackState() {
        // Passed through getPlaybackStateInternal, so callers see the same values that listeners
        // get in onStateChanged.
        return getPlaybackStateInternal(mPlayer.getPlaybackState());
    }

    /**
     * Translates an ExoPlayer playback state into this player's playback state.
     */
    @VisibleForTesting
    public int getPlaybackStateInternal(int state) {
        // Maps the four ExoPlayer states to 1, 3, 4 and 5. Any other value throws
        // IllegalStateException, and the exception propagates out of getPlaybackState and
        // onPlayerStateChanged.
        switch (state) {
            case ExoPlayer.STATE_IDLE:
                return 1;

            case ExoPlayer.STATE_BUFFERING:
                return 3;

            case ExoPlayer.STATE_READY:
                return 4;

            case ExoPlayer.STATE_ENDED:
                return 5;

            default:
                throw new IllegalStateException("Unknown state: " + state);
        }
    }

    /**
     * Retrieves {@link Player} being abstracted by this player.
     *
     * @return player.
     */
    public Player getPlayer() {
        return mPlayer;
    }

    /**
     * Retrieves whether an Ad is playing.
     *
     * @return true if so, false otherwise.
     */
    @Override
    public boolean isPlayingAd() {
        return mPlayer.isPlayingAd();
    }

    @Override
    public void onAdEnd() {
        // Each ad callback is dropped while no ad listener is set.
        if (mAdEventListener != null) {
            mAdEventListener.onAdEnd();
        }
    }

    @Override
    public void onAdError() {
        if (mAdEventListener != null) {
            mAdEventListener.onAdError();
        }
    }

    @Override
    public void onAdLoaded() {
        if (mAdEventListener != null) {
            mAdEventListener.onAdLoaded();
        }
    }

    @Override
    public void onAdPause() {
        if (mAdEventListener != null) {
            mAdEventListener.onAdPause();
        }
    }

    @Override
    public void onAdPlay() {
        if (mAdEventListener != null) {
            mAdEventListener.onAdPlay();
        }
    }

    @Override
    public void onAdResume() {
        if (mAdEventListener != null) {
            mAdEventListener.onAdResume();
        }
    }

    @Override
    public void onAdVolumeChanged(int volume) {
        if (mAdEventListener != null) {
            mAdEventListener.onAdVolumeChanged(volume);
        }
    }

    /**
     * Prepare the player's MediaSource.
     */
    @Override
    public void prepare(@NonNull String url, @NonNull VideoType videoType) {
        // The first prepare creates the logger and wires it in as a player listener and, through
        // the monitor, as the video and audio renderer listener; later prepares reuse it.
        if (mEventLogger == null) {
            mEventLogger = new VCREventLogger(mTrackSelector);
            mEventLogger.setDebugLoggingEnabled(mIsDebugLoggingEnabled);
            mPlayer.addListener(mEventLogger);
            mComponentMonitor.setVideoRendererEventListener(mEventLogger);
            mComponentMonitor.setAudioRendererEventListener(mEventLogger);
        }

        // Uri.parse never yields null for a non-null string, so a null source here comes only from
        // VideoType.NONE.
        MediaSource mediaSource = buildMediaSource(Uri.parse(url), videoType, mEventLogger);
        // Prepare the player with the source.
        mPlayer.prepare(mediaSource);
        // Reset the video bitrate limit if necessary.
        configureVideoBitrateLimitingIfNecessary();
    }

    /**
     * Release the player.
     */
    @Override
    public void release() {
        // The player is released first. The logger is then detached and set to null, so the next
        // prepare builds a new one.
        mPlayer.release();
        if (mEventLogger != null) {
            mComponentMonitor.setVideoRendererEventListener(null);
            mComponentMonitor.setAudioRendererEventListener(null);
            mPlayer.removeListener(mEventLogger);
            mEventLogger = null;
        }
    }

    /**
     * Removes a listener.
     *
     * @param listener to remove.
     */
    @Override
    public void removeListener(Listener listener) {
        // Removing a listener that was never added does nothing.
        if (mListeners.contains(listener)) {
            mListeners.remove(listener);
        }
    }

    /**
     * Attempts to seek to position specified.
     *
     * @param positionInMillis to attempt to seek to.
     */
    @Override
    public void seekTo(long positionInMillis) {
        mPlayer.seekTo(positionInMillis);
    }

    @Override
    public void setAdEventListener(VCRAdEventListener listener) {
        mAdEventListener = listener;
    }

    @Override
    public void setAudioMuted(boolean muted) {
        // Muting sets volume 0. Unmuting always restores full volume 1.0, not whatever level was
        // set before.
        setAudioVolume(muted ? 0.0f : 1.0f);
    }

    /**
     * Sets the volume.
     *
     * @param volume for player to use during playback, between 0.0f and 1.0f.
     */
    @Override
    public void setAudioVolume(float volume) {
        // Sends one volume message to each audio renderer. send does not wait for delivery, so the
        // change takes effect asynchronously.
        for (Renderer renderer : mRenderers) {
            if (renderer.getTrackType() == C.TRACK_TYPE_AUDIO) {
                mPlayer.createMessage(renderer)
                    .setType(C.MSG_SET_VOLUME)
                    .setPayload(volume)
                    .send();
            }
        }
    }

    /**
     * Sets whether or not debug logging should be enabled.
     *
     * @param enabled true to enable, false to disable.
     */
    @Override
    public void setDebugLoggingEnabled(boolean enabled) {
        // Stored even when no logger exists yet, so that prepare can apply it to a logger it
        // creates later.
        mIsDebugLoggingEnabled = enabled;
        if (mEventLogger != null) {
            mEventLogger.setDebugLoggingEnabled(enabled);
        }
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        mPlayer.setPlayWhenReady(playWhenReady);
    }

    @Override
    public void setRepeat(boolean repeat) {
        if (repeat) {
            // REPEAT_MODE_ALL repeats the whole timeline; false turns repetition off.
            mPlayer.setRepeatMode(ExoPlayer.REPEAT_MODE_ALL);
        } else {
            mPlayer.setRepeatMode(ExoPlayer.REPEAT_MODE_OFF);
        }
    }

    @Override
    public void setSurface(@Nullable Surface surface) {
        // Unlike clearSurface, this does not wait for the renderers to receive the new surface.
        setVideoSurfaceInternal(surface, false);
    }

    @Override
    public void stop() {
        mPlayer.stop();
    }

    @VisibleForTesting
    private void configurePlaybackConstraints(DefaultTrackSelector trackSelector) {
        // Auto-enforce adaptive bitrate constraint on broken devices and platform levels.
        if (DevicePlaybackInfo.REQUIRES_ADAPTIVE_WORKAROUND) {
            // Turns on forced lowest bitrate only when the device flag is set; otherwise the
            // selector's parameters are left as they are.
            DefaultTrackSelector.Parameters parameters = trackSelector.getParameters();
            mTrackSelector.setParameters(parameters.buildUpon().setForceLowestBitrate(true));
        }
    }

    /**
     * Sends the surface to each video renderer. When blockForSurfaceChange is set it waits for
     * each delivery in turn; an interruption is logged, and the loop goes on to the next renderer.
     */
    private void setVideoSurfaceInternal(@Nullable Surface surface, boolean blockForSurfaceChange) {
        for (Renderer renderer : mRenderers) {
            if (renderer.getTrackType() == C.TRACK_TYPE_VIDEO) {
                PlayerMessage playerMessage = mPlayer.createMessage(renderer);
                playerMessage.setType(C.MSG_SET_SURFACE);
                playerMessage.setPayload(surface);
                playerMessage.send();
                if (blockForSurfaceChange) {
                    try {
                        playerMessage.blockUntilDelivered();
                    } catch (InterruptedException e) {
                        Logger2.error(e, "Error sending ExoPlayer message.");
                    }
                }
            }
        }
    }

    /**
     * Registered on the player only by the main constructor; of its callbacks, only state changes,
     * position discontinuities and errors are forwarded to listeners.
     */
    public final class InternalPlaybackEventListener implements Player.EventListener {

        private InternalPlaybackEventListener() {}

        @Override
        public void onLoadingChanged(boolean isLoading) {
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Translated once before the loop, so all listeners receive the same value; an unknown
            // state throws here before any listener is called.
            int translatedPlaybackState = getPlaybackStateInternal(playbackState);
            for (Listener listener : mListeners) {
                listener.onStateChanged(playWhenReady, translatedPlaybackState);
            }
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            // Window index and position are read from the player on each loop pass, at callback
            // time.
            for (Listener listener : mListeners) {
                listener.onPositionDiscontinuity(mPlayer.getCurrentWindowIndex(),
                    mPlayer.getCurrentPosition(), reason);
            }
        }

        @Override
        public void onSeekProcessed() {
        }

        @Override
        public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups,
            TrackSelectionArray trackSelections) {
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            for (Listener listener : mListeners) {
                listener.onError(error);
            }
        }

    }

    /**
     * Serves as the renderers' event listener for every output; video size changes also go to each
     * registered Listener.
     */
    public final class InternalComponentMonitor extends ComponentMonitor {

        private InternalComponentMonitor() {}

        /**
         * Notified when the size of the video being rendered changes.
         *
         * @param width                  The video width in pixels.
         * @param height                 The video height in pixels.
         * @param unappliedRotationDegrees For videos that require a rotation, this is the clockwise
         *                               rotation in degrees that the application should apply for the
         *                               video for it to be rendered in the correct orientation.
         * @param pixelWidthHeightRatio  The width to height ratio of each pixel.
         */
        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
            float pixelWidthHeightRatio) {
            // The base class handles the event before any registered listener is told.
            super.onVideoSizeChanged(width, height, unappliedRotationDegrees,
                pixelWidthHeightRatio);
            for (Listener listener : mListeners) {
                listener.onVideoSizeChanged(width, height, unappliedRotationDegrees,
                    pixelWidthHeightRatio);
            }
        }

        @Override
        public void onAudioUnderrun(int audioSessionId, long bufferSize, long bufferSizeMs) {
        }

    }

}
