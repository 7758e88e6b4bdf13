/*
 * Shows video in a TextureView that is created on each attach and added to the target container at
 * full size. The texture's listener gives the presenter a new Surface when the texture becomes
 * available and clears it when the texture is destroyed. Detach removes the view again.
 */
package com.velvera.android.vcr.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Presenter that shows the video in a {@link TextureView} it adds to the target container, and
 * hands the texture's surface to the player while it exists.
 */
public class VCRDefaultVideoPlayerPresenter extends VideoSurfacePresenter<ViewGroup> {
    @Nullable
    private TextureView mTextureView;

    public VCRDefaultVideoPlayerPresenter(@NonNull Context context) {
        super(context);
    }

    public VCRDefaultVideoPlayerPresenter(@NonNull VCRVideoPlayer.Factory videoPlayerFactory) {
        super(videoPlayerFactory);
    }

    @Override
    protected void attachSurface(@NonNull ViewGroup targetView) {
        TextureView textureView = new TextureView(targetView.getContext());
        textureView.setSurfaceTextureListener(new ClearSurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                // Each available texture gets a fresh Surface, and setSurface releases the one it
                // replaces.
                setSurface(new Surface(surfaceTexture));
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                setSurface(null);
                // Returning true lets the TextureView release the SurfaceTexture itself, now that
                // the player no longer draws on it.
                return true;
            }
        });
        targetView.addView(textureView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mTextureView = textureView;
        // A texture that is already available fires no availability callback, so its surface is
        // handed over right away.
        if (textureView.isAvailable()) {
            setSurface(new Surface(textureView.getSurfaceTexture()));
        }
    }

    @Override
    protected void detachSurface(@NonNull ViewGroup targetView) {
        if (mTextureView != null) {
            targetView.removeView(mTextureView);
            mTextureView = null;
        }
    }
}
