package com.velvera.android.vcr.util;

import android.os.Build;

/** What the player must know about the device it runs on. */
public final class DevicePlaybackInfo {
    /**
     * Platform levels whose decoders can't switch between adaptive renditions without glitches:
     * there the player plays the lowest bitrate only.
     */
    public static final boolean REQUIRES_ADAPTIVE_WORKAROUND =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;

    private DevicePlaybackInfo() {
    }
}
