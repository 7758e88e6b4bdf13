/*
 * Surface texture listener that ignores every callback.
 */
package com.velvera.android.vcr.player;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

public class ClearSurfaceTextureListener implements TextureView.SurfaceTextureListener {


    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // no-op
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        // no-op

    }

    /**
     * Returning false means TextureView does not release the SurfaceTexture here, so releasing it
     * is left to its owner.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // no-op
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        // no-op
    }

}
