package com.velvera.android.vcr;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide settings of the video player: the position cache that presenters share (content url
 * to last position in ms) and the debug-logging switch of the debug settings.
 */
public final class VCRConfig {
    private static final VCRConfig INSTANCE = new VCRConfig();

    private final Map<String, Long> mGlobalPositionCache = new ConcurrentHashMap<>();
    private volatile boolean mDebugLoggingEnabled;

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
}
