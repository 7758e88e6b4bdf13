// Stand-in for ExoPlayer's Cast extension player (extension-cast is not served for ExoPlayer 2.14 by
// the registries here, and it needs the Cast SDK): only the members the app's code calls. It keeps
// what it is told and plays nothing: there is no cast device on this host, so it stays idle.
package com.google.android.exoplayer2.ext.cast;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import java.util.concurrent.CopyOnWriteArrayList;

public final class CastPlayer {
    private final CastContext castContext;
    private final CopyOnWriteArrayList<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private RemoteMediaClient remoteMediaClient;
    private boolean playWhenReady;
    private int repeatMode = Player.REPEAT_MODE_OFF;

    public CastPlayer(CastContext castContext) {
        this.castContext = castContext;
    }

    /** The client the player drives; looked up by name by the app (VCR's CastPlayerExtensions). */
    private void setRemoteMediaClient(RemoteMediaClient client) {
        remoteMediaClient = client;
    }

    public boolean isCastSessionAvailable() {
        return remoteMediaClient != null;
    }

    public void addListener(Player.EventListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void loadItem(MediaQueueItem item, long positionMs) {
    }

    public int getBufferedPercentage() {
        return 0;
    }

    public long getCurrentPosition() {
        return 0;
    }

    public long getDuration() {
        return C.TIME_UNSET;
    }

    public int getCurrentWindowIndex() {
        return 0;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public int getPlaybackState() {
        return Player.STATE_IDLE;
    }

    public boolean isPlayingAd() {
        return false;
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public void seekTo(long positionMs) {
    }

    public void stop() {
    }

    public void release() {
    }
}
