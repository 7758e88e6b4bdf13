/*
 * Debug entry that opens LaunchDetailDialogFragment when tapped, tagged "launch_detail_dialog".
 */
package com.velvera.android.settings.debug

import android.content.Context
import android.util.AttributeSet
import androidx.fragment.app.FragmentActivity
import androidx.preference.Preference
import com.velvera.android.R

class LaunchDetailPagePreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : Preference(context, attrs, defStyleAttr, defStyleRes) {

    init {
        layoutResource = R.layout.preference_buzzfeed
        title = "Launch Detail Page"
    }

    override fun onClick() {
        super.onClick()
        (context as? FragmentActivity)?.supportFragmentManager?.let {
            LaunchDetailDialogFragment().show(it, "launch_detail_dialog")
        }
    }
}
