/*
 * Glide RequestManager subclass that hands out GlideRequestBuilder and keeps its default options
 * as GlideRequestOptions. as builds each builder, and the inherited asGif, asBitmap and load paths
 * go through as, which is why their results can be cast. setRequestOptions converts plain
 * RequestOptions so that later option chains keep the subclass type.
 */
package app.image;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

@SuppressWarnings("WeakerAccess")
public final class GlideRequestManager extends RequestManager {
    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final <ResourceType> GlideRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Every builder made here is a GlideRequestBuilder, which keeps the casts in asGif,
        // asDrawable, asBitmap and load valid.
        return new GlideRequestBuilder<>(this.glide, this, resourceClass, this.context);
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final GlideRequestBuilder<GifDrawable> asGif() {
        // Uses the inherited GIF setup, which builds through as and then adds GIF decode options.
        return (GlideRequestBuilder<GifDrawable>) super.asGif();
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final GlideRequestBuilder<Drawable> asDrawable() {
        // Builds through as with Drawable.class, so the result is this manager's builder type.
        return (GlideRequestBuilder<Drawable>) as(Drawable.class);
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final GlideRequestBuilder<Drawable> load(@Nullable String string) {
        // The inherited load goes through asDrawable, so the builder's type is Drawable.
        return (GlideRequestBuilder<Drawable>) super.load(string);
    }

    @Override
    protected final void setRequestOptions(@NonNull RequestOptions options) {
        // Options already of this type are kept as given; others are merged into a fresh
        // GlideRequestOptions, which leaves the passed object unchanged.
        if (options instanceof GlideRequestOptions) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions(new GlideRequestOptions().applyBase(options));
        }
    }

    public GlideRequestManager(@NonNull Glide glide,
                               @NonNull Lifecycle lifecycle,
                               @NonNull RequestManagerTreeNode treeNode,
                               @NonNull Context context) {
        // lifecycle drives pausing, resuming and clearing this manager's requests; treeNode lets
        // Glide reach the managers of descendant fragments.
        super(glide, lifecycle, treeNode, context);
    }

    @CheckResult
    @NonNull
    public final GlideRequestBuilder<Bitmap> asBitmap() {
        // asBitmap and loadString are typed forms of super.asBitmap() and super.load().
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    @CheckResult
    @NonNull
    public final GlideRequestBuilder<Drawable> loadString(@Nullable String value) {
        return (GlideRequestBuilder<Drawable>) super.load(value);
    }
}
