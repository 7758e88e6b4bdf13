/*
 * Draws video on a TextureView that a subclass supplies for each target. Attach installs a
 * listener that gives the presenter a new Surface when the texture is available and clears it when
 * the texture is destroyed. Detach removes that listener and clears the surface but leaves the
 * view in place. With repeat on, an ended state seeks back to 0.
 */
package com.velvera.android.vcr.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Presenter that shows the video on a {@link TextureView} that subclasses take from the target
 * ({@link #onBindTextureView}); the surface follows the texture's life. With repeat on, content
 * that ends starts again from 0.
 */
public abstract class VCRTextureViewPresenter<T extends View> extends VideoSurfacePresenter<T> {
    @Nullable
    private TextureView mTextureView;
    /**
     * Off by default; it is read only when the player reports STATE_ENDED.
     */
    private boolean mRepeat;

    protected VCRTextureViewPresenter(@NonNull Context context) {
        super(context);
    }

    protected VCRTextureViewPresenter(@NonNull VCRVideoPlayer.Factory videoPlayerFactory) {
        super(videoPlayerFactory);
    }

    /** The texture view the video is drawn on, for the given target. */
    @NonNull
    protected abstract TextureView onBindTextureView(@Nullable Object targetView);

    public void setRepeat(boolean repeat) {
        mRepeat = repeat;
    }

    public boolean getRepeat() {
        return mRepeat;
    }

    @Override
    protected void attachSurface(@NonNull T targetView) {
        TextureView textureView = onBindTextureView(targetView);
        textureView.setSurfaceTextureListener(new ClearSurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                setSurface(new Surface(surfaceTexture));
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                setSurface(null);
                return true;
            }
        });
        mTextureView = textureView;
        // An already available texture fires no availability callback, so its surface is handed
        // over at once.
        if (textureView.isAvailable()) {
            setSurface(new Surface(textureView.getSurfaceTexture()));
        }
    }

    @Override
    protected void detachSurface(@NonNull T targetView) {
        if (mTextureView != null) {
            // Removing the listener keeps later texture callbacks from setting a surface after the
            // presenter has left this view.
            mTextureView.setSurfaceTextureListener(null);
            mTextureView = null;
        }
        // Clears the player's surface and releases the current one, even if no listener was
        // installed.
        setSurface(null);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // The base hook runs first. Then, if repeat is on and the state is ended, the current
        // player seeks back to 0.
        super.onPlayerStateChanged(playWhenReady, playbackState);
        if (playbackState == VCRVideoPlayer.STATE_ENDED && mRepeat) {
            seekTo(0L);
        }
    }
}
