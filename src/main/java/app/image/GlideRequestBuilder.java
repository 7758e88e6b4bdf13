package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.l_2;

import r1.g;

import z0.h_2;
import z0.m_2;

/**
 * Each override casts the superclass result back to GlideRequestBuilder, so chained calls keep
 * this type and TranscodeType.
 */
@SuppressWarnings("unused")
public final class GlideRequestBuilder<TranscodeType> extends l_2 {
    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final r1.a_2 A() {
        return (GlideRequestBuilder<?>) super.A();
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final r1.a_2 F() {
        return (GlideRequestBuilder<?>) super.F();
    }

    @Override
    @CheckResult
    @NonNull
    public final l_2 G(@Nullable r1.f listener) {
        return (GlideRequestBuilder<?>) super.G(listener);
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final l_2 H_2(@NonNull r1.a_2 request) {
        return (GlideRequestBuilder<?>) super.H_2(request);
    }

    @Override
    @CheckResult
    public final l_2 J_2() {
        return (GlideRequestBuilder<?>) super.J_2();
    }

    @Override
    @CheckResult
    @NonNull
    public final l_2 M(@Nullable r1.f listener) {
        return (GlideRequestBuilder<?>) super.M(listener);
    }

    @Override
    @CheckResult
    @NonNull
    public final l_2 N(@Nullable Bitmap bitmap) {
        return (GlideRequestBuilder<?>) super.N(bitmap);
    }

    @Override
    @CheckResult
    @NonNull
    public final l_2 O(@Nullable Object model) {
        // O and P both route through Q, so String and Object models take the same path.
        return (GlideRequestBuilder<?>) Q(model);
    }

    @Override
    @CheckResult
    @NonNull
    public final l_2 P(@Nullable String string) {
        return (GlideRequestBuilder<?>) Q(string);
    }

    @CheckResult
    @NonNull
    public final GlideRequestBuilder<TranscodeType> applyOptions(@NonNull g requestBase) {
        // applyOptions, placeholderId, placeholderDrawable and errorDrawable are named forms of
        // H_2, g, h and t.
        return (GlideRequestBuilder<TranscodeType>) super.H_2(requestBase);
    }

    @CheckResult
    @NonNull
    public final GlideRequestBuilder<TranscodeType> placeholderId(@DrawableRes int resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.g(resourceId);
    }

    @CheckResult
    @NonNull
    public final GlideRequestBuilder<TranscodeType> placeholderDrawable(@Nullable Drawable drawable) {
        return (GlideRequestBuilder<TranscodeType>) super.h(drawable);
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final GlideRequestBuilder<TranscodeType> r(@DrawableRes int resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.r(resourceId);
    }

    @CheckResult
    @NonNull
    public final GlideRequestBuilder<TranscodeType> errorDrawable(@Nullable Drawable drawable) {
        return (GlideRequestBuilder<TranscodeType>) super.t(drawable);
    }

    @CheckResult
    @NonNull
    public final GlideRequestBuilder<TranscodeType> D(@NonNull m_2<Bitmap> transform) {
        // Calls E with true directly rather than going through super.D.
        return (GlideRequestBuilder<TranscodeType>) E(transform, true);
    }

    @CheckResult
    @NonNull
    public final GlideRequestBuilder<TranscodeType> transformMulti(@NonNull m_2<Bitmap>... transforms) {
        // Two or more transforms are wrapped in one z0.g; exactly one goes through D; an empty
        // array calls w() and returns this builder.
        if (transforms.length > 1) {
            return (GlideRequestBuilder<TranscodeType>) E(new z0.g<Bitmap>(transforms), true);
        } else if (transforms.length == 1) {
            return D(transforms[0]);
        } else {
            w();
            return this;
        }
    }

    public GlideRequestBuilder(@NonNull com.bumptech.glide.c_2 glide,
                               @NonNull com.bumptech.glide.m_2 requestManager,
                               @NonNull Class transcodeClass,
                               @NonNull Context context) {

        super(glide, requestManager, transcodeClass, context);
    }

    public GlideRequestBuilder() {
        // Not meant to be used: fails before the super constructor does any work.
        super(unusable(), null, null, null);
    }

    /**
     * Always throws, so the no-argument constructor can never finish.
     */
    private static com.bumptech.glide.c_2 unusable() {
        throw new NullPointerException();
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final r1.a_2 a(@NonNull r1.a_2 request) {
        // a and c_5 delegate to H_2 and J_2 so they return this builder type.
        return (GlideRequestBuilder<TranscodeType>) super.H_2(request);
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    public final r1.a_2 c_5() {
        return (GlideRequestBuilder<TranscodeType>) super.J_2();
    }

    @SuppressWarnings("CloneDoesntCallSuperClone")
    @Override
    @CheckResult
    public final Object clone() throws CloneNotSupportedException {
        // clone goes through J_2 rather than super.clone, so the copy keeps this subclass.
        return (GlideRequestBuilder<TranscodeType>) super.J_2();
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final r1.a_2 d(@NonNull Class<?> decodeClass) {
        return (GlideRequestBuilder<TranscodeType>) super.d(decodeClass);
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final r1.a_2 e(@NonNull b1.l_2 downsampleStrategy) {
        return (GlideRequestBuilder<TranscodeType>) super.e(downsampleStrategy);
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final r1.a_2 f(@NonNull i1.m_2 diskCacheStrategy) {
        return (GlideRequestBuilder<TranscodeType>) super.f(diskCacheStrategy);
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final r1.a_2 g(@DrawableRes int resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.g(resourceId);
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final r1.a_2 h(@Nullable Drawable drawable) {
        return (GlideRequestBuilder<TranscodeType>) super.h(drawable);
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final r1.a_2 i() {
        return (GlideRequestBuilder<TranscodeType>) super.i();
    }

    @SuppressWarnings("deprecation")
    @Override
    @NonNull
    public final r1.a_2 l() {
        // Sets O and returns this same object; unlike the other overrides, nothing is delegated to
        // super.
        this.O = true;
        return this;
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final r1.a_2 m() {
        return (GlideRequestBuilder<TranscodeType>) super.m();
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final r1.a_2 n() {
        return (GlideRequestBuilder<TranscodeType>) super.n();
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final r1.a_2 o() {
        return (GlideRequestBuilder<TranscodeType>) super.o();
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final r1.a_2 q(int width, int height) {
        return (GlideRequestBuilder<TranscodeType>) super.q(width, height);
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final r1.a_2 t(@Nullable Drawable drawable) {
        return (GlideRequestBuilder<TranscodeType>) super.t(drawable);
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final r1.a_2 u() {
        return (GlideRequestBuilder<TranscodeType>) super.u();
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final r1.a_2 x(@NonNull h_2 option, @NonNull Object value) {
        return (GlideRequestBuilder<TranscodeType>) super.x(option, value);
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final r1.a_2 y(@NonNull u1.b_2 transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.y(transformation);
    }
}
