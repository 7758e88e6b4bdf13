/*
 * Debug entry that launches WelberoActivity with an explicit intent when tapped. It starts the
 * activity from this preference's own context and stores no value of its own.
 */
package com.velvera.android.settings.debug

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import androidx.preference.Preference
import com.velvera.android.R
import com.velvera.commonutils.welbero.WelberoActivity

class WelberoPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : Preference(context, attrs, defStyleAttr, defStyleRes) {

    init {
        layoutResource = R.layout.preference_buzzfeed
        title = "Welbero Receipts"
    }

    override fun onClick() {
        super.onClick()
        context.startActivity(Intent(context, WelberoActivity::class.java))
    }
}
