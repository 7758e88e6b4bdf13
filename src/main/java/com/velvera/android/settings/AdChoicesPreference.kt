/*
 * Settings row that, when tapped, opens the ad-choices consent web page through Navigator, with
 * the user's country added to the URL as a query parameter.
 */
package com.velvera.android.settings

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import androidx.preference.Preference
import com.velvera.android.R
import com.google.android.gms.internal.atv_ads_framework.k_2
import ui.Navigator
import app.network3.SiteUrls

class AdChoicesPreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : Preference(context, attrs, defStyleAttr, defStyleRes) {

    init {
        layoutResource = R.layout.preference_buzzfeed
        title = context.getString(R.string.pref_ad_choices)
    }

    override fun onClick() {
        super.onClick()

        k_2.h(this)

        // The URL is rebuilt on every click, so the country parameter is whatever
        // SiteUrls.getCountry returns at the time of the tap, not when the row was created.
        Navigator.openWebPage(
            context,
            4,
            Uri.parse("https://www.company.example/consent-preferences").buildUpon()
                .appendQueryParameter("country", SiteUrls.getCountry(context))
                .build().toString()
        )
    }
}
