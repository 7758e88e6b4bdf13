/*
 * Debug entry that launches GDPRPrivacyPolicyActivity when it is clicked.
 */
package com.velvera.android.settings.debug

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import androidx.preference.Preference
import com.velvera.android.R
import com.velvera.consent.gdpr.activity.GDPRPrivacyPolicyActivity

class GDPRPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : Preference(context, attrs, defStyleAttr, defStyleRes) {

    init {
        layoutResource = R.layout.preference_buzzfeed
        title = "Trigger GDPR Activity"
    }

    override fun onClick() {
        super.onClick()
        context.startActivity(Intent(context, GDPRPrivacyPolicyActivity::class.java).apply {
            // The extra passes a fixed class name string under the "intent_class_name" key to the
            // launched activity.
            putExtra("intent_class_name", "com.velvera.consent.gdpr.activity.DebugSettingsActivity")
        })
    }

}
