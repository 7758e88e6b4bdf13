/*
 * Debug entry that crashes the app on purpose when it is clicked.
 */
package com.velvera.android.settings.debug

import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference
import com.velvera.android.R

class CrashPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : Preference(context, attrs, defStyleAttr, defStyleRes) {

    init {
        layoutResource = R.layout.preference_buzzfeed
        title = "Trigger App Crash"
    }

    /**
     * The RuntimeException is thrown after super.onClick() and nothing here catches it. It
     * propagates out of the click handler and brings the app down.
     */
    override fun onClick() {
        super.onClick()
        throw RuntimeException()
    }
}
