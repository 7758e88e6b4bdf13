/*
 * Builds a preference category whose title is always the feedback title string resource in upper
 * case for the device's default locale, whichever constructor creates it.
 */
package com.velvera.android.ui.preference

import android.content.Context
import android.preference.PreferenceCategory
import android.util.AttributeSet

import com.velvera.android.R

class FeedBackPreferenceCategory : PreferenceCategory {
    constructor(ctx: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(ctx, attrs, defStyleAttr, defStyleRes) {
        // Each constructor repeats this line after super, so any title given in XML attributes is
        // overwritten; context here is the inherited property that super has just set.
        title = context.getString(R.string.pref_category_title_feedback).uppercase(java.util.Locale.getDefault())
    }

    constructor(ctx: Context, attrs: AttributeSet, defStyleAttr: Int) : super(ctx, attrs, defStyleAttr) {
        title = context.getString(R.string.pref_category_title_feedback).uppercase(java.util.Locale.getDefault())
    }

    constructor(ctx: Context, attrs: AttributeSet) : super(ctx, attrs) {
        title = context.getString(R.string.pref_category_title_feedback).uppercase(java.util.Locale.getDefault())
    }

    constructor(ctx: Context) : super(ctx) {
        title = context.getString(R.string.pref_category_title_feedback).uppercase(java.util.Locale.getDefault())
    }
}
