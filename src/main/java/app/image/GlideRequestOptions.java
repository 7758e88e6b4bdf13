/*
 * Glide RequestOptions subclass that serves as the request manager's default options: each method
 * calls the inherited one and casts the result back, so option chains keep the GlideRequestOptions
 * type. The casts hold because the inherited methods return this object or, once autoClone is on,
 * a clone, and clone keeps the runtime class. These are options only; they take effect when
 * applied to a builder or set on a manager.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

@SuppressWarnings({"unused", "WeakerAccess"})
public final class GlideRequestOptions extends RequestOptions {
    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions centerCrop() {
        // Fills the target size and crops whatever overflows.
        return (GlideRequestOptions) super.centerCrop();
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        // Replaces any transformation set before with this one for bitmap-backed resources.
        return (GlideRequestOptions) super.transform(transformation);
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions centerInside() {
        // Scales down only, so the whole image fits inside the target.
        return (GlideRequestOptions) super.centerInside();
    }

    @SuppressWarnings({"unchecked", "deprecation"})
    @CheckResult
    @NonNull
    public final GlideRequestOptions applyBase(@NonNull BaseRequestOptions<?> requestBase) {
        // GlideRequestManager.setRequestOptions uses this to turn options of another type into a
        // GlideRequestOptions.
        return (GlideRequestOptions) super.apply(requestBase);
    }

    @SuppressWarnings({"unchecked", "deprecation"})
    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions apply(@NonNull BaseRequestOptions<?> requestBase) {
        // Values set in requestBase override the ones here; values it leaves unset keep their
        // current setting.
        return (GlideRequestOptions) super.apply(requestBase);
    }

    @SuppressWarnings("deprecation")
    @Override
    @NonNull
    public final GlideRequestOptions autoClone() {
        // After this, each change returns a modified clone instead of altering this object, so
        // shared defaults are not changed by a later chain.
        return (GlideRequestOptions) super.autoClone();
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    public final GlideRequestOptions clone() {
        // The copy keeps this subclass.
        return (GlideRequestOptions) super.clone();
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions decode(@NonNull Class<?> decodeClass) {
        // Sets the class the resource is decoded into before it is transcoded.
        return (GlideRequestOptions) super.decode(decodeClass);
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions downsample(@NonNull DownsampleStrategy downsampleStrategy) {
        // Chooses how the source is scaled down during decoding.
        return (GlideRequestOptions) super.downsample(downsampleStrategy);
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        // Chooses which data, if any, is written to the disk cache.
        return (GlideRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions placeholder(@DrawableRes int resourceId) {
        // Drawable resource shown while a load runs.
        return (GlideRequestOptions) super.placeholder(resourceId);
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions placeholder(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.placeholder(drawable);
    }

    @SuppressWarnings("deprecation")
    @Override
    @NonNull
    public final GlideRequestOptions lock() {
        // Locks these options; later changes throw unless autoClone is also on, in which case they
        // go to a clone.
        return (GlideRequestOptions) super.lock();
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions circleCrop() {
        // Center-crops, then masks the image to a circle.
        return (GlideRequestOptions) super.circleCrop();
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions fitCenter() {
        // Scales to fit inside the target while keeping the aspect ratio.
        return (GlideRequestOptions) super.fitCenter();
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions dontAnimate() {
        // Results appear with no transition.
        return (GlideRequestOptions) super.dontAnimate();
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions override(int width, int height) {
        // Fixes the decoded pixel size instead of using the target's size.
        return (GlideRequestOptions) super.override(width, height);
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions error(@DrawableRes int resourceId) {
        // Drawable resource shown when a load fails.
        return (GlideRequestOptions) super.error(resourceId);
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions error(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.error(drawable);
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions dontTransform() {
        // Removes every transformation, including default ones.
        return (GlideRequestOptions) super.dontTransform();
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final <Y> GlideRequestOptions set(@NonNull Option<Y> option, @NonNull Y value) {
        // Stores a typed value read by decoders and encoders that know the option.
        return (GlideRequestOptions) super.set(option, value);
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions signature(@NonNull Key callback) {
        // Mixes the key into the cache keys, so a new key bypasses cached results.
        return (GlideRequestOptions) super.signature(callback);
    }
}
