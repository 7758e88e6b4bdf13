/*
 * Adds a settings row titled with the rate-us string that, when clicked, runs the base click
 * handling and then asks AppRatingHelper to prompt the user for a rating.
 */
package com.velvera.android.ui.preference;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import kotlin.jvm.internal.Intrinsics;

import com.velvera.android.R;
import com.velvera.android.util.AppRatingHelper;

public final class RateUsPreference extends Preference {
    public RateUsPreference(Context ctx) {
        super(ctx);
        Intrinsics.checkParameterIsNotNull(ctx, "ctx");
        setTitle(R.string.menu_title_rate_us);
    }

    /**
     * The Kotlin null checks run after the super call and throw when ctx or attrs is null, so code
     * creating this without attributes must use the one-argument constructor.
     */
    public RateUsPreference(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        Intrinsics.checkParameterIsNotNull(ctx, "ctx");
        Intrinsics.checkParameterIsNotNull(attrs, "attrs");
        setTitle(R.string.menu_title_rate_us);
    }

    public RateUsPreference(Context ctx, AttributeSet attrs, int defStyleAttr) {
        super(ctx, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(ctx, "ctx");
        Intrinsics.checkParameterIsNotNull(attrs, "attrs");
        setTitle(R.string.menu_title_rate_us);
    }

    public RateUsPreference(Context ctx, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(ctx, attrs, defStyleAttr, defStyleRes);
        Intrinsics.checkParameterIsNotNull(ctx, "ctx");
        Intrinsics.checkParameterIsNotNull(attrs, "attrs");
        setTitle(R.string.menu_title_rate_us);
    }

    @Override
    protected void onClick() {
        super.onClick();
        AppRatingHelper.promptRating(getContext());
    }
}
