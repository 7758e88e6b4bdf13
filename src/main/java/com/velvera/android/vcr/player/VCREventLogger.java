/*
 * Logs player, renderer and media-source events through Logger2, with a fixed tag prefix. Most
 * callbacks go through debug(), which drops them unless setDebugLoggingEnabled(true) has been
 * called. Playback errors and load errors bypass that switch and are logged as errors. The track
 * selector passed to the constructor is read only to count renderers when the tracks change.
 */
package com.velvera.android.vcr.player;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.io.IOException;

import logging.Logger2;

/**
 * Logs what the player does (state, errors, tracks, formats, dropped frames, loads) while debug
 * logging is on (the debug settings' switch); load errors are logged always.
 */
public class VCREventLogger implements Player.EventListener, VideoRendererEventListener,
    AudioRendererEventListener, MediaSourceEventListener {
    private static final String TAG = "VCREventLogger";
    private final DefaultTrackSelector mTrackSelector;
    /**
     * False until it is enabled, so a new logger writes only errors.
     */
    private boolean mDebugLoggingEnabled;

    public VCREventLogger(@NonNull DefaultTrackSelector trackSelector) {
        mTrackSelector = trackSelector;
    }

    public void setDebugLoggingEnabled(boolean enabled) {
        mDebugLoggingEnabled = enabled;
    }

    /**
     * Puts the tag in front of the format string and forwards the arguments to Logger2.debug only
     * while debug logging is on.
     */
    private void debug(String message, Object... args) {
        if (mDebugLoggingEnabled) {
            Logger2.debug(TAG + ": " + message, args);
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        debug("state playWhenReady=%s state=%d", playWhenReady, playbackState);
    }

    @Override
    public void onPlayerError(@NonNull ExoPlaybackException error) {
        // Logged without checking the debug switch, so playback failures are always recorded.
        Logger2.error(error, TAG + ": playback error");
    }

    @Override
    public void onTracksChanged(@NonNull TrackGroupArray trackGroups, @NonNull TrackSelectionArray trackSelections) {
        // The mapped track info is null before the selector has made a selection, and that case is
        // logged as 0 renderers.
        MappingTrackSelector.MappedTrackInfo info = mTrackSelector.getCurrentMappedTrackInfo();
        debug("tracks: %d groups, %d renderers", trackGroups.length,
            info == null ? 0 : info.getRendererCount());
    }

    @Override
    public void onVideoInputFormatChanged(@NonNull Format format) {
        // Logs the mime type, size and bitrate, for example a 1280x720 stream at 1500000 bps.
        // Format uses -1 (Format.NO_VALUE) for fields it does not know.
        debug("video format %s %dx%d %d bps", format.sampleMimeType, format.width, format.height, format.bitrate);
    }

    @Override
    public void onAudioInputFormatChanged(@NonNull Format format) {
        debug("audio format %s %d bps", format.sampleMimeType, format.bitrate);
    }

    @Override
    public void onDroppedFrames(int count, long elapsedMs) {
        // count is the number of frames dropped over elapsedMs.
        debug("dropped %d frames in %d ms", count, elapsedMs);
    }

    @Override
    public void onLoadCompleted(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId,
        @NonNull LoadEventInfo loadEventInfo, @NonNull MediaLoadData mediaLoadData) {
        debug("loaded %s (%d bytes)", loadEventInfo.uri, loadEventInfo.bytesLoaded);
    }

    @Override
    public void onLoadError(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId,
        @NonNull LoadEventInfo loadEventInfo, @NonNull MediaLoadData mediaLoadData,
        @NonNull IOException error, boolean wasCanceled) {
        // Like playback errors, load errors are logged whatever the debug switch says, including
        // loads that were canceled.
        Logger2.error(error, TAG + ": load error " + loadEventInfo.uri);
    }
}
