package app.image;

import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import b1.l_2;

import r1.g;

import z0.h_2;
import z0.m_2;

/**
 * Each override casts the superclass result to GlideRequestOptions, so chained calls keep this
 * type and a wrong type throws here.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public final class GlideRequestOptions extends g {
    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final r1.a_2 A() {
        return (GlideRequestOptions) super.A();
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final r1.a_2 D(@NonNull m_2 transformation) {
        // Calls E with true directly rather than going through super.D.
        return (GlideRequestOptions) E(transformation, true);
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final r1.a_2 F() {
        return (GlideRequestOptions) super.F();
    }

    @SuppressWarnings({"unchecked", "deprecation"})
    @CheckResult
    @NonNull
    public final GlideRequestOptions applyBase(@NonNull g requestBase) {
        // GlideRequestManager.r uses this to turn options of another type into a
        // GlideRequestOptions.
        return (GlideRequestOptions) super.a(requestBase);
    }

    @SuppressWarnings({"unchecked", "deprecation"})
    @Override
    @CheckResult
    @NonNull
    public final r1.a_2 a(@NonNull r1.a_2 requestBase) {
        return (GlideRequestOptions) super.a(requestBase);
    }

    @SuppressWarnings("deprecation")
    @Override
    @NonNull
    public final r1.a_2 b() {
        return (GlideRequestOptions) super.b();
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    public final r1.a_2 c_5() {
        return (GlideRequestOptions) super.c_5();
    }

    @SuppressWarnings("CloneDoesntCallSuperClone")
    @Override
    @CheckResult
    public final Object clone() throws CloneNotSupportedException {
        // clone goes through c_5 rather than super.clone, so the copy keeps this subclass.
        return (GlideRequestOptions) super.c_5();
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final r1.a_2 d(@NonNull Class<?> decodeClass) {
        return (GlideRequestOptions) super.d(decodeClass);
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final r1.a_2 e(@NonNull l_2 downsampleStrategy) {
        return (GlideRequestOptions) super.e(downsampleStrategy);
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final r1.a_2 f(@NonNull i1.m_2 diskCacheStrategy) {
        return (GlideRequestOptions) super.f(diskCacheStrategy);
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final r1.a_2 g(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.g(resourceId);
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final r1.a_2 h(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.h(drawable);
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
        return (GlideRequestOptions) super.m();
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final r1.a_2 n() {
        return (GlideRequestOptions) super.n();
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final r1.a_2 o() {
        return (GlideRequestOptions) super.o();
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final r1.a_2 q(int width, int height) {
        return (GlideRequestOptions) super.q(width, height);
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final r1.a_2 r(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.r(resourceId);
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final r1.a_2 t(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.t(drawable);
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final r1.a_2 u() {
        return (GlideRequestOptions) super.u();
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final r1.a_2 x(@NonNull h_2 option, @NonNull Object value) {
        return (GlideRequestOptions) super.x(option, value);
    }

    @SuppressWarnings("deprecation")
    @Override
    @CheckResult
    @NonNull
    public final r1.a_2 y(@NonNull u1.b_2 callback) {
        return (GlideRequestOptions) super.y(callback);
    }
}
