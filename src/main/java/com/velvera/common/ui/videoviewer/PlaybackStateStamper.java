package com.velvera.common.ui.videoviewer;

import com.velvera.android.vcr.util.PlaybackStateKt;

import app.payloads.VideoPausedEvent;
import app.payloads.VideoPlayingEvent;
import kotlin.jvm.functions.Function1;

/**
 * The video viewer's control events on their way to its event bus: a play or pause from the
 * controls carries the player's playback state at that moment; other events pass unchanged.
 */
public final class PlaybackStateStamper implements Function1<Object, Object> {
    public final BaseVideoViewerFragment fragment;

    public PlaybackStateStamper(BaseVideoViewerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object event) {
        if (event instanceof VideoPlayingEvent) {
            ((VideoPlayingEvent) event).put(PlaybackStateKt.getPlaybackState(fragment.getVideoPresenter(), fragment.getVideoPresenter().isPlayingAd()));
        } else if (event instanceof VideoPausedEvent) {
            ((VideoPausedEvent) event).put(PlaybackStateKt.getPlaybackState(fragment.getVideoPresenter(), fragment.getVideoPresenter().isPlayingAd()));
        }
        return event;
    }
}
