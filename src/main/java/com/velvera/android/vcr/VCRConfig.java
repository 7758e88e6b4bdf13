package com.velvera.android.vcr;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.cache.Cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide settings of the video player: the position cache that presenters share (content url
 * to last position in ms), the debug-logging switch of the debug settings, the media cache (none
 * is set up: media comes over HTTP) and the video bitrate cap (1.5 Mbps, off unless switched on).
 */
public final class VCRConfig {
    private static final VCRConfig INSTANCE = new VCRConfig();

    private final Map<String, Long> mGlobalPositionCache = new ConcurrentHashMap<>();
    private volatile boolean mDebugLoggingEnabled;
    private static final long ADAPTIVE_BITRATE_LIMIT = 1_500_000L;

    private VCRConfig() {
    }

    @NonNull
    public static VCRConfig getInstance() {
        return INSTANCE;
    }

    @NonNull
    public Map<String, Long> getGlobalPositionCache() {
        return mGlobalPositionCache;
    }

    public boolean isDebugLoggingEnabled() {
        return mDebugLoggingEnabled;
    }

    public void setDebugLoggingEnabled(boolean enabled) {
        mDebugLoggingEnabled = enabled;
    }

    @Nullable
    public Cache getVideoCache() {
        return null;
    }

    public long getAdaptiveBitrateLimit() {
        return ADAPTIVE_BITRATE_LIMIT;
    }

    public boolean isAdaptiveBitrateLimitingEnabled() {
        return false;
    }
}
