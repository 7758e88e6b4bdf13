/*
 * Settings row that, when tapped, starts FAQActivity with an explicit intent built from the
 * preference's context.
 */
package com.velvera.android.settings

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import androidx.preference.Preference
import com.velvera.android.R
import com.velvera.android.faq.FAQActivity
import com.google.android.gms.internal.atv_ads_framework.k_2

class FAQPreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : Preference(context, attrs, defStyleAttr, defStyleRes) {

    init {
        layoutResource = R.layout.preference_buzzfeed
        title = context.getString(R.string.pref_faq)
    }

    /**
     * The base Preference calls onClick before any click listener attached to it, so this activity
     * launch happens first.
     */
    override fun onClick() {
        super.onClick()

        k_2.h(this)

        context.startActivity(Intent(context, FAQActivity::class.java))
    }
}
