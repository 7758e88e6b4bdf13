/*
 * Shows a debug setting for choosing an ICYMI timeframe from a string array resource.
 * icymiConfig.value is shown as the summary at construction and is used to check the matching
 * entry when the dialog opens. The choice goes to an IcymiPackageListener that receives this
 * preference.
 */
package com.velvera.android.settings.debug

import android.content.Context
import android.util.AttributeSet
import android.widget.ArrayAdapter
import androidx.preference.Preference
import com.velvera.android.R
import dialogs.DialogBuilder
import events.EventRelay
import app.dialog2.IcymiPackageListener
import preferences.IcymiDaysPreference

class ForceICYMIPackagePreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : Preference(context, attrs, defStyleAttr, defStyleRes) {

    val icymiConfig: IcymiDaysPreference = IcymiDaysPreference(context)

    val items by lazy {
        // The array is loaded once, on the first click.
        context.resources.getStringArray(R.array.icymi_timeframe_view)
    }


    val changeListeners = EventRelay<Any?>()

    init {
        layoutResource = R.layout.preference_buzzfeed
        title = "Set ICYMI package timeframe"
        key = context.getString(R.string.preference_key_force_icymi_days)
        // An empty stored value is shown as "Not set" and not as a blank summary.
        summary = if (icymiConfig.value.isEmpty()) "Not set" else icymiConfig.value
    }

    override fun onClick() {
        super.onClick()
        val currentSelection = icymiConfig.value
        // The index is -1 when the value is empty or not one of the array strings.
        val index = items.indexOf(currentSelection)
        val icymiOptions = ArrayAdapter<String>(context, R.layout.dialog_single_radio, items)

        // This dialog is built with no positive button, unlike the other selection dialogs here.
        DialogBuilder(context)
            .setTitle("Which package do you want to see?")
            .setSingleChoiceItems(icymiOptions, index, IcymiPackageListener(this))
            .create()
            .show()
    }
}
