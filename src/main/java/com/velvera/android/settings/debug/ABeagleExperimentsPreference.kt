/*
 * Debug setting that opens the A/B experiments dialog when clicked.
 */
package com.velvera.android.settings.debug

import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference
import com.velvera.android.R
import events.EventRelay
import experiments.ExperimentsDialogProvider

/**
 * Opens the A/B experiments dialog.
 */
class ABeagleExperimentsPreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0)
    : Preference(context, attrs, defStyleAttr, defStyleRes) {

    val subscriptions = EventRelay<Unit>()

    init {
        layoutResource = R.layout.preference_buzzfeed
        title = "A/B Experiments"
        key = context.getString(R.string.preference_key_ab_experiments)
    }

    /**
     * Each click makes a new anonymous ExperimentsDialogProvider subclass, then builds and shows a
     * new dialog from it. No dialog is kept on this preference between clicks.
     */
    override fun onClick() {
        super.onClick()
        (object : ExperimentsDialogProvider() {})
                .createDialog(context)
                .show()
    }

}
