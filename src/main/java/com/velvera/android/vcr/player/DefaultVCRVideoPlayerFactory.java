/*
 * Creates VCRExoPlayer instances bound to the application context and a VCRConfig, which defaults
 * to the shared VCRConfig.getInstance().
 */
package com.velvera.android.vcr.player;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.velvera.android.vcr.VCRConfig;
import com.velvera.android.vcr.util.Preconditions;

class DefaultVCRVideoPlayerFactory implements VCRVideoPlayer.Factory {
    private static final String TAG = "DefaultVCRVideoPlayerFactory";
    private final Context mContext;
    private final VCRConfig mVCRConfig;

    public DefaultVCRVideoPlayerFactory(@NonNull Context context) {
        this(context, VCRConfig.getInstance());
    }

    @VisibleForTesting
    public DefaultVCRVideoPlayerFactory(@NonNull Context context, @NonNull VCRConfig vcrConfig) {
        // Keeping the application context rather than the passed one means created players do not
        // hold a reference to an activity.
        this.mContext = Preconditions.checkNotNull(context.getApplicationContext(), "Context must not be null.");
        this.mVCRConfig = Preconditions.checkNotNull(vcrConfig, "VCRConfig must not be null.");
    }

    @Override
    public VCRVideoPlayer createVideoPlayer() {
        // Each call builds a new player; none are cached or reused.
        return new VCRExoPlayer(this.mContext, this.mVCRConfig);
    }
}
