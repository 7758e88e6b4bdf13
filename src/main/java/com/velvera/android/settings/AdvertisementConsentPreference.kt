/*
 * Declares the advertisement consent settings row by setting only its key, shared layout and
 * title, and adds no click behavior of its own.
 */
package com.velvera.android.settings

import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference
import com.velvera.android.R

class AdvertisementConsentPreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : Preference(context, attrs, defStyleAttr, defStyleRes) {

    init {
        // Setting a key lets the base Preference persist its value and look it up under this
        // string resource.
        key = context.getString(R.string.preference_key_advertisement_consent)
        layoutResource = R.layout.preference_buzzfeed
        title = context.getString(R.string.settings_advertisement_consent_title)
    }

}
