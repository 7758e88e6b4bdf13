/*
 * A single shared, stateless ResourceTransformation whose transform returns the same resource
 * object it received.
 */
package app.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import app.imageload.ResourceTransformation;
import app.imageload.engine.ImageResource;

import java.security.MessageDigest;

// Transformation that leaves the resource unchanged.
public final class IdentityTransformation<T> implements ResourceTransformation<T> {
    public static final IdentityTransformation INSTANCE = new IdentityTransformation<>();

    /**
     * The digest is left untouched, so applying this transformation does not change the disk cache
     * key.
     */
    @Override
    public final void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    }

    @Override
    @NonNull
    public final ImageResource<T> transform(@NonNull Context context, @NonNull ImageResource<T> resource, int width, int height) {
        // The context and the requested width and height are ignored.
        return resource;
    }
}
