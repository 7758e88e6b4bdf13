/*
 * Sets the layout, title and key of the "Stage Auth" debug entry. It adds no click handling, so
 * clicks get only the base Preference behaviour.
 */
package com.velvera.android.settings.debug

import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference
import com.velvera.android.R

class AuthStagePreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : Preference(context, attrs, defStyleAttr, defStyleRes) {

    init {
        layoutResource = R.layout.preference_buzzfeed
        title = "Stage Auth"
        key = context.getString(R.string.preference_key_auth_stage)
    }

}
