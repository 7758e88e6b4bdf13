/*
 * Receives ExoPlayer renderer, text and metadata callbacks. It forwards video events to an
 * optional VideoRendererEventListener and audio events to an optional AudioRendererEventListener.
 * Every forwarding callback reads its field once into a local and does nothing when no delegate is
 * set, so events that arrive before a setter call are dropped rather than queued. The setters can
 * replace or clear a delegate at any time, and later events go to whichever delegate is current.
 * Cue and metadata callbacks are empty here, and subclasses may override them.
 */
package com.velvera.android.vcr.player;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.List;

abstract class ComponentMonitor implements VideoRendererEventListener, AudioRendererEventListener, TextOutput, MetadataOutput {
    /**
     * Target for audio callbacks; while null, every audio event is discarded.
     */
    @Nullable
    private AudioRendererEventListener mAudioRendererEventListener;
    /**
     * Target for video callbacks; while null, every video event is discarded.
     */
    @Nullable
    private VideoRendererEventListener mVideoRendererEventListener;

    public ComponentMonitor() {
    }

    @Override
    public void onRenderedFirstFrame(Object surface, long renderTimeMs) {
        // Reading the field once into a local means a setter that clears it between the null check
        // and the call cannot cause a NullPointerException; the same pattern repeats in every
        // forwarding method.
        VideoRendererEventListener videoRendererEventListener = this.mVideoRendererEventListener;
        if (videoRendererEventListener != null) {
            videoRendererEventListener.onRenderedFirstFrame(surface, renderTimeMs);
        }
    }

    @Override
    public void onDroppedFrames(int droppedFrames, long elapsedMs) {
        VideoRendererEventListener videoRendererEventListener = this.mVideoRendererEventListener;
        if (videoRendererEventListener != null) {
            videoRendererEventListener.onDroppedFrames(droppedFrames, elapsedMs);
        }
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        // Routes through the four-argument overload, so a subclass overriding that overload sees
        // both entry points.
        onVideoSizeChanged(videoSize.width, videoSize.height, videoSize.unappliedRotationDegrees, videoSize.pixelWidthHeightRatio);
    }

    /**
     * Repacks the four values into a new VideoSize before forwarding; for example, 1920, 1080, 0
     * and 1.0f arrive separately and reach the delegate unchanged.
     */
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        VideoRendererEventListener videoRendererEventListener = this.mVideoRendererEventListener;
        if (videoRendererEventListener != null) {
            videoRendererEventListener.onVideoSizeChanged(new VideoSize(width, height, unappliedRotationDegrees, pixelWidthHeightRatio));
        }
    }

    /**
     * Audio decoder setup goes only to the audio delegate, even when a video delegate is set.
     */
    @Override
    public void onAudioDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        AudioRendererEventListener audioRendererEventListener = this.mAudioRendererEventListener;
        if (audioRendererEventListener != null) {
            audioRendererEventListener.onAudioDecoderInitialized(decoderName, initializedTimestampMs, initializationDurationMs);
        }
    }

    /**
     * Video decoder setup goes only to the video delegate.
     */
    @Override
    public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        VideoRendererEventListener videoRendererEventListener = this.mVideoRendererEventListener;
        if (videoRendererEventListener != null) {
            videoRendererEventListener.onVideoDecoderInitialized(decoderName, initializedTimestampMs, initializationDurationMs);
        }
    }

    @Override
    public void onVideoInputFormatChanged(Format format) {
        VideoRendererEventListener videoRendererEventListener = this.mVideoRendererEventListener;
        if (videoRendererEventListener != null) {
            videoRendererEventListener.onVideoInputFormatChanged(format);
        }
    }

    @Override
    public void onAudioInputFormatChanged(Format format) {
        AudioRendererEventListener audioRendererEventListener = this.mAudioRendererEventListener;
        if (audioRendererEventListener != null) {
            audioRendererEventListener.onAudioInputFormatChanged(format);
        }
    }

    @Override
    public void onVideoEnabled(DecoderCounters counters) {
        VideoRendererEventListener videoRendererEventListener = this.mVideoRendererEventListener;
        if (videoRendererEventListener != null) {
            videoRendererEventListener.onVideoEnabled(counters);
        }
    }

    @Override
    public void onAudioEnabled(DecoderCounters counters) {
        AudioRendererEventListener audioRendererEventListener = this.mAudioRendererEventListener;
        if (audioRendererEventListener != null) {
            audioRendererEventListener.onAudioEnabled(counters);
        }
    }

    /**
     * Underrun figures are passed through unchanged; no counting or logging happens here.
     */
    @Override
    public void onAudioUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
        AudioRendererEventListener audioRendererEventListener = this.mAudioRendererEventListener;
        if (audioRendererEventListener != null) {
            audioRendererEventListener.onAudioUnderrun(bufferSize, bufferSizeMs, elapsedSinceLastFeedMs);
        }
    }

    @Override
    public void onVideoDisabled(DecoderCounters counters) {
        VideoRendererEventListener videoRendererEventListener = this.mVideoRendererEventListener;
        if (videoRendererEventListener != null) {
            videoRendererEventListener.onVideoDisabled(counters);
        }
    }

    @Override
    public void onAudioDisabled(DecoderCounters counters) {
        AudioRendererEventListener audioRendererEventListener = this.mAudioRendererEventListener;
        if (audioRendererEventListener != null) {
            audioRendererEventListener.onAudioDisabled(counters);
        }
    }

    /**
     * Cues are dropped unless a subclass overrides this method.
     */
    @Override
    public void onCues(List<Cue> cues) {
    }

    /**
     * Metadata is dropped unless a subclass overrides this method.
     */
    @Override
    public void onMetadata(Metadata metadata) {
    }

    /**
     * Passing null stops forwarding audio events; the new value applies to the next callback.
     */
    public void setAudioRendererEventListener(@Nullable AudioRendererEventListener audioRendererEventListener) {
        this.mAudioRendererEventListener = audioRendererEventListener;
    }

    /**
     * Passing null stops forwarding video events.
     */
    public void setVideoRendererEventListener(@Nullable VideoRendererEventListener videoRendererEventListener) {
        this.mVideoRendererEventListener = videoRendererEventListener;
    }
}
