/*
 * Settings row for the privacy policy; a tap opens the privacy URL that SiteUrls derives from the
 * context, using Navigator.
 */
package com.velvera.android.settings

import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference
import com.velvera.android.R
import com.google.android.gms.internal.atv_ads_framework.k_2
import ui.Navigator
import app.network3.SiteUrls

class BuzzFeedPrivacyPreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : Preference(context, attrs, defStyleAttr, defStyleRes) {

    init {
        layoutResource = R.layout.preference_buzzfeed
        title = context.getString(R.string.pref_privacy_policy)
    }

    override fun onClick() {
        super.onClick()

        k_2.h(this)

        // The privacy URL is looked up again on every click rather than stored, so it always
        // reflects what SiteUrls currently returns for this context.
        Navigator.openWebPage(context, 4, SiteUrls.getPrivacyUrl(context).toString())
    }
}
