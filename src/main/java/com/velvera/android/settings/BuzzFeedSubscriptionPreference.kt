/*
 * Settings row that sets only a key and the shared layout and sets no title, so its title must
 * come from the constructor attributes or from the caller.
 */
package com.velvera.android.settings

import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference
import com.velvera.android.R

class BuzzFeedSubscriptionPreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : Preference(context, attrs, defStyleAttr, defStyleRes) {

    init {
        key = context.getString(R.string.preference_key_buzzfeed_subscription)
        layoutResource = R.layout.preference_buzzfeed
    }
}
