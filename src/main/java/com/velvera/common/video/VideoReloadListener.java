package com.velvera.common.video;

/** Told when the user asks to reload a video that failed to play. */
public interface VideoReloadListener {
    void onVideoReloadClicked();
}
