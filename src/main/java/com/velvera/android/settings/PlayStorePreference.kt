/*
 * Settings row that uses the shared preference layout; a click runs the base click handling and
 * then launches the feedback mailer with the preference's context.
 */
package com.velvera.android.settings

import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference
import com.velvera.android.R
import com.google.android.gms.internal.atv_ads_framework.k_2
import app.dialog.FeedbackMailer

class PlayStorePreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : Preference(context, attrs, defStyle, defStyleRes) {

    init {
        layoutResource = R.layout.preference_buzzfeed
    }

    override fun onClick() {
        super.onClick()
        k_2.h(this)
        FeedbackMailer.launch(context)
    }
}
