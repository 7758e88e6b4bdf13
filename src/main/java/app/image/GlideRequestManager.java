package app.image;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.l_2;
import com.bumptech.glide.m_2;

import o1.h_2;
import o1.n_2;

import r1.g;

@SuppressWarnings("WeakerAccess")
public final class GlideRequestManager extends m_2 {
    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final l_2 i(@NonNull Class resourceClass) {
        // Every builder made here is a GlideRequestBuilder, which keeps the casts in j, k, l and o
        // valid.
        return new GlideRequestBuilder<>(this.a, this, resourceClass, this.b);
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final l_2 j() {
        return (GlideRequestBuilder) super.j();
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final l_2 k() {
        // Builds through i with Drawable.class, so the result is this manager's builder type.
        return (GlideRequestBuilder) i(Drawable.class);
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final l_2 l() {
        return (GlideRequestBuilder) super.l();
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final l_2 o(@Nullable String string) {
        return (GlideRequestBuilder) super.o(string);
    }

    @Override
    public final void r(@NonNull g options) {
        // The options stored are always GlideRequestOptions: options of any other type are first
        // applied onto a new one, so later casts hold.
        if (options instanceof GlideRequestOptions) {
            super.r(options);
        } else {
            super.r(new GlideRequestOptions().applyBase(options));
        }
    }

    public GlideRequestManager(@NonNull com.bumptech.glide.c_2 glide,
                               @NonNull h_2 lifecycle,
                               @NonNull n_2 treeNode,
                               @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @CheckResult
    @NonNull
    public final GlideRequestBuilder<m1.c_2> asBitmap() {
        // asBitmap and loadString are typed forms of super.l() and super.o().
        return (GlideRequestBuilder<m1.c_2>) super.l();
    }

    @CheckResult
    @NonNull
    public final GlideRequestBuilder<Drawable> loadString(@Nullable String value) {
        return (GlideRequestBuilder<Drawable>) super.o(value);
    }
}
