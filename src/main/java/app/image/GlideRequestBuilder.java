/*
 * Glide RequestBuilder subclass whose methods each call the inherited one and cast the result
 * back, so a chain of calls keeps the GlideRequestBuilder type. The casts hold because the
 * inherited methods return this builder or a clone of it, and clone keeps the runtime class.
 * GlideRequestManager.as is where this code creates these builders, passing the Glide instance,
 * manager, transcode class and context that the base builder needs. Options set here stay on the
 * builder until a load is started from it.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

@SuppressWarnings("unused")
public final class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {
    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final GlideRequestBuilder<TranscodeType> centerCrop() {
        // Scales the image to fill the target size and crops whatever overflows.
        return (GlideRequestBuilder<TranscodeType>) super.centerCrop();
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final GlideRequestBuilder<TranscodeType> centerInside() {
        // Scales down only, keeping the whole image inside the target; a smaller image keeps its
        // size.
        return (GlideRequestBuilder<TranscodeType>) super.centerInside();
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideRequestBuilder<TranscodeType> listener(@Nullable RequestListener<TranscodeType> listener) {
        // Replaces any listeners added before with this one; null clears them.
        return (GlideRequestBuilder<TranscodeType>) super.listener(listener);
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final GlideRequestBuilder<TranscodeType> apply(@NonNull BaseRequestOptions<?> request) {
        // Merges the given options into this builder's; values set in the argument override those
        // already here.
        return (GlideRequestBuilder<TranscodeType>) super.apply(request);
    }

    @Override
    @CheckResult
    public final GlideRequestBuilder<TranscodeType> clone() {
        // A copy lets one configured builder serve several loads without later calls on one
        // affecting the other.
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideRequestBuilder<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> listener) {
        // Adds to the listeners already set instead of replacing them, unlike listener.
        return (GlideRequestBuilder<TranscodeType>) super.addListener(listener);
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideRequestBuilder<TranscodeType> load(@Nullable Bitmap bitmap) {
        // An in-memory bitmap is loaded without being written to the disk cache.
        return (GlideRequestBuilder<TranscodeType>) super.load(bitmap);
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideRequestBuilder<TranscodeType> load(@Nullable Object model) {
        // The model's type decides which registered loader fetches it.
        return (GlideRequestBuilder<TranscodeType>) super.load(model);
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideRequestBuilder<TranscodeType> load(@Nullable String string) {
        // The string is read as a URL, file path or URI.
        return (GlideRequestBuilder<TranscodeType>) super.load(string);
    }

    @CheckResult
    @NonNull
    public final GlideRequestBuilder<TranscodeType> applyOptions(@NonNull BaseRequestOptions<?> requestBase) {
        // applyOptions, placeholderId, placeholderDrawable and errorDrawable are named forms of
        // apply, placeholder and error.
        return (GlideRequestBuilder<TranscodeType>) super.apply(requestBase);
    }

    @CheckResult
    @NonNull
    public final GlideRequestBuilder<TranscodeType> placeholderId(@DrawableRes int resourceId) {
        // Shown while the load runs; resourceId must be a drawable resource.
        return (GlideRequestBuilder<TranscodeType>) super.placeholder(resourceId);
    }

    @CheckResult
    @NonNull
    public final GlideRequestBuilder<TranscodeType> placeholderDrawable(@Nullable Drawable drawable) {
        // Same as placeholderId, but with a drawable already in memory.
        return (GlideRequestBuilder<TranscodeType>) super.placeholder(drawable);
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final GlideRequestBuilder<TranscodeType> error(@DrawableRes int resourceId) {
        // Shown when the load fails, and for a null model when no fallback is set.
        return (GlideRequestBuilder<TranscodeType>) super.error(resourceId);
    }

    @CheckResult
    @NonNull
    public final GlideRequestBuilder<TranscodeType> errorDrawable(@Nullable Drawable drawable) {
        return (GlideRequestBuilder<TranscodeType>) super.error(drawable);
    }

    @CheckResult
    @NonNull
    public final GlideRequestBuilder<TranscodeType> transform(@NonNull Transformation<Bitmap> transform) {
        // Applied to bitmaps and drawables that wrap them; it replaces any transformation set
        // earlier.
        return (GlideRequestBuilder<TranscodeType>) super.transform(transform);
    }

    @CheckResult
    @NonNull
    public final GlideRequestBuilder<TranscodeType> transformMulti(@NonNull Transformation<Bitmap>... transforms) {
        // Two or more transforms are wrapped in one MultiTransformation; exactly one goes through
        // transform; an empty array returns this builder.
        return (GlideRequestBuilder<TranscodeType>) super.transform(transforms);
    }

    public GlideRequestBuilder(@NonNull Glide glide,
                               @NonNull RequestManager requestManager,
                               @NonNull Class<TranscodeType> transcodeClass,
                               @NonNull Context context) {

        // requestManager ties each load to the lifecycle that manager follows; transcodeClass is
        // the type the result is delivered as.
        super(glide, requestManager, transcodeClass, context);
    }

    public GlideRequestBuilder() {
        // Not meant to be used: fails before the super constructor does any work.
        super(unusable(), null, null, null);
    }

    /**
     * Throws at once, so the call in the constructor above never returns a value.
     */
    private static Glide unusable() {
        throw new NullPointerException();
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final GlideRequestBuilder<TranscodeType> decode(@NonNull Class<?> decodeClass) {
        // Sets the class the resource is decoded into before it is transcoded.
        return (GlideRequestBuilder<TranscodeType>) super.decode(decodeClass);
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final GlideRequestBuilder<TranscodeType> downsample(@NonNull DownsampleStrategy downsampleStrategy) {
        // Chooses how the source is scaled down during decoding to fit the target size.
        return (GlideRequestBuilder<TranscodeType>) super.downsample(downsampleStrategy);
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final GlideRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        // Chooses whether source data, decoded resources, both or neither go to the disk cache.
        return (GlideRequestBuilder<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final GlideRequestBuilder<TranscodeType> placeholder(@DrawableRes int resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.placeholder(resourceId);
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final GlideRequestBuilder<TranscodeType> placeholder(@Nullable Drawable drawable) {
        return (GlideRequestBuilder<TranscodeType>) super.placeholder(drawable);
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final GlideRequestBuilder<TranscodeType> circleCrop() {
        // Center-crops the image, then masks it to a circle.
        return (GlideRequestBuilder<TranscodeType>) super.circleCrop();
    }

    @SuppressWarnings("deprecation")
    @Override
    @NonNull
    public final GlideRequestBuilder<TranscodeType> lock() {
        // After lock, later option changes throw unless autoClone is on; it changes this object in
        // place, hence no CheckResult.
        return (GlideRequestBuilder<TranscodeType>) super.lock();
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final GlideRequestBuilder<TranscodeType> fitCenter() {
        // Scales up or down to fit inside the target while keeping the aspect ratio.
        return (GlideRequestBuilder<TranscodeType>) super.fitCenter();
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final GlideRequestBuilder<TranscodeType> dontAnimate() {
        // The result appears with no transition.
        return (GlideRequestBuilder<TranscodeType>) super.dontAnimate();
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final GlideRequestBuilder<TranscodeType> dontTransform() {
        // Removes every transformation, including ones Glide would add by default.
        return (GlideRequestBuilder<TranscodeType>) super.dontTransform();
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final GlideRequestBuilder<TranscodeType> override(int width, int height) {
        // Loads at this exact pixel size instead of the target view's size; Target.SIZE_ORIGINAL
        // keeps the source size.
        return (GlideRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final GlideRequestBuilder<TranscodeType> error(@Nullable Drawable drawable) {
        return (GlideRequestBuilder<TranscodeType>) super.error(drawable);
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final GlideRequestBuilder<TranscodeType> disallowHardwareConfig() {
        // Keeps decoded bitmaps out of the hardware config, so software code can still read their
        // pixels.
        return (GlideRequestBuilder<TranscodeType>) super.disallowHardwareConfig();
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final <Y> GlideRequestBuilder<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y value) {
        // Stores a typed value that decoders and encoders aware of the option can read.
        return (GlideRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final GlideRequestBuilder<TranscodeType> signature(@NonNull Key transformation) {
        // Mixes the key into the cache keys, so a changed key forces a fresh load instead of a
        // cache hit.
        return (GlideRequestBuilder<TranscodeType>) super.signature(transformation);
    }
}
