/*
 * Delete-account settings row that sets its title, key and shared layout. Its own click handling
 * adds only the k_2.h call after the base click, so any further response comes from the base
 * Preference click path.
 */
package com.velvera.android.settings

import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference
import com.velvera.android.R
import com.google.android.gms.internal.atv_ads_framework.k_2

class DeleteAccountPreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : Preference(context, attrs, defStyleAttr, defStyleRes) {

    init {
        layoutResource = R.layout.preference_buzzfeed
        title = context.getString(R.string.pref_title_delete_user)
        key = context.getString(R.string.preference_key_delete_user)
    }

    override fun onClick() {
        super.onClick()

        k_2.h(this)
    }
}
